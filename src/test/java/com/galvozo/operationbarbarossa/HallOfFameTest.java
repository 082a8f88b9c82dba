/*
 * Runs Main against a local HallOfFameServer on a free port and checks the launch screen's message
 * area. A saved battle summary is sent as a score and the returned list is shown, while no summary
 * sends nothing. Setting 0 loads nothing, and a stopped server leaves the area empty. Setup points
 * GameConfig.hofServerAddress at the server and clears SaveData.savedText, so each test starts
 * without a summary.
 */
package com.galvozo.operationbarbarossa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvozo.lite.operationbarbarossa.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.URL;

import stubs.HallOfFameServer;

@RunWith(RobolectricTestRunner.class)
public class HallOfFameTest
{
    private HttpServer server;

    @Before
    public void startServer() throws IOException
    {
        // The tasks' background part runs at once, so their results are there when Main is set up.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system choose a free port, which the next line reads back from the
        // server's address.
        server = HallOfFameServer.start(0);
        GameConfig.hofServerAddress = "http://127.0.0.1:" + server.getAddress().getPort() + "/HOF/hof.php?GI=YOUR_GAME_ID";
        GameConfig.hallOfFameSetting = 1;
        SaveData.savedText = null;
    }

    @After
    public void stopServer()
    {
        server.stop(0);
    }

    private static void writeSummary() throws IOException
    {
        MainTest.write("username.txt", "Alice\n");
        MainTest.write("TUC.txt", "23|");
        // Type 9910 keeps first, second and text in fields 1 to 3, so with 23 turns the score sent
        // is Alice|23|87|12|Berlin 1941.
        MainTest.write("battlexy.txt", "9910|87|12|Berlin 1941|\n");
    }

    @Test
    public void savedScoreIsSentAndShownInHallOfFame() throws IOException
    {
        writeSummary();
        assertEquals("HALL OF FAME\nAlice|23|87|12|Berlin 1941\n", MainTest.text(MainTest.start(), R.id.main_msg));
    }

    @Test
    public void nothingIsSentWithoutSummary()
    {
        assertEquals("HALL OF FAME\n", MainTest.text(MainTest.start(), R.id.main_msg));
    }

    @Test
    public void hallOfFameSwitchedOffLoadsNothing() throws IOException
    {
        // With the setting at 0, main_msg must stay empty even though a summary is on file;
        // switching back to 1 and starting Main again shows the list.
        GameConfig.hallOfFameSetting = 0;
        writeSummary();
        assertEquals("", MainTest.text(MainTest.start(), R.id.main_msg));
        GameConfig.hallOfFameSetting = 1;
        assertEquals("HALL OF FAME\nAlice|23|87|12|Berlin 1941\n", MainTest.text(MainTest.start(), R.id.main_msg));
    }

    @Test
    public void hallOfFameLoadsAgainOnlyAfterReturnFromGame() throws IOException
    {
        MainTest.write("username.txt", "Alice\n");
        final Main main = MainTest.start();
        // Bob is added directly on the server, so only a fresh load can show him.
        new URL(GameConfig.hofServerAddress + "&score=Bob").openStream().close();
        main.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Regaining focus alone does not reload: Bob appears only after play has been tapped and
        // focus returns.
        assertEquals("HALL OF FAME\n", MainTest.text(main, R.id.main_msg));
        main.findViewById(R.id.main_play).performClick();
        main.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HALL OF FAME\nBob\n", MainTest.text(main, R.id.main_msg));
    }

    @Test
    public void launchScreenOpensWithServerDown() throws IOException
    {
        server.stop(0);
        writeSummary();
        final Main main = MainTest.start();
        assertEquals("", MainTest.text(main, R.id.main_msg));
        assertEquals("v6.2.4.0           @Alice", MainTest.text(main, R.id.main_version));
    }
}
