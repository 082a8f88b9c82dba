/*
 * Tests the launch screen Main under Robolectric and provides helpers the other tests share. write
 * puts a file into the app's private files, and start builds Main and takes off the demo notice it
 * starts. next pops the latest started intent, and text reads a TextView. clearState resets the
 * static SaveData fields and switches the hall of fame off before each test, because those statics
 * outlive any one Main.
 */
package com.galvozo.operationbarbarossa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galvozo.lite.operationbarbarossa.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    static void write(final String name, final String text) throws IOException
    {
        // Mode 0 is MODE_PRIVATE, which replaces the file's contents, so a later write under the
        // same name overwrites the earlier text.
        try(FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, 0))
        {
            out.write(text.getBytes());
        }
    }

    /** Starts Main and drops the demo notice that it opens on top. */
    static Main start()
    {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Taking the notice off the queue means later next calls see only what the test's own
        // clicks start.
        assertTrue(next(main).getStringExtra("iiString").startsWith("FREE TURN-LIMITED DEMO VERSION"));
        return main;
    }

    static Intent next(final Activity activity)
    {
        // Returns null once no started intent is left, which tests use to check that nothing more
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(final Activity activity, final int id)
    {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    @Before
    public void clearState()
    {
        SaveData.firstSavedValue = 0;
        SaveData.secondSavedValue = 0;
        SaveData.savedText = null;
        GameConfig.hallOfFameSetting = 0;
    }

    @Test
    public void newPlayerSeesDefaultNameShortFooterAndDemoNotice() throws IOException
    {
        write("TUC.txt", "18|");
        final Main main = start();
        // Without username.txt the name is NoName followed by digits, and the footer invites a tap
        // to change it.
        assertTrue(text(main, R.id.main_version).matches("v6\\.2\\.4\\.0 +@NoName\\d+ +\\(tap to change\\)"));
        assertTrue(text(main, R.id.main_conflict_series).startsWith("This campaign is part of"));
        // Without loadgameinprogress.txt no load warning is started after the demo notice.
        assertNull(next(main));
    }

    @Test
    public void savedGameShowsNameLongFooterAndLoadWarningBelowDemoNotice() throws IOException
    {
        write("username.txt", "Alice\n");
        write("TUC.txt", "19|");
        write("loadgameinprogress.txt", "");
        // Built directly instead of with start, because two intents are expected here and their
        // order is checked.
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals("v6.2.4.0           @Alice", text(main, R.id.main_version));
        assertTrue(text(main, R.id.main_conflict_series).startsWith("Three latest games"));
        // Robolectric gives the last started first: the demo notice, on top of the load warning.
        assertTrue(next(main).getStringExtra("iiString").startsWith("FREE TURN-LIMITED DEMO VERSION"));
        final Intent warning = next(main);
        assertEquals(Anyview.class.getName(), warning.getComponent().getClassName());
        assertTrue(warning.getStringExtra("iiString").startsWith("WARNING"));
    }

    @Test
    public void changesButtonOpensChangeLog()
    {
        final Main main = start();
        main.findViewById(R.id.main_recentchanges).performClick();
        final Intent intent = next(main);
        assertEquals(Anyview.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("iiString").startsWith("CHANGE LOG"));
        // An extraTime of "0" adds nothing to the viewer's minimum time before a tap closes it.
        assertEquals("0", intent.getStringExtra("extraTime"));
    }

    @Test
    public void feedbackSendsEmailOrShowsMessageWithoutEmailApp()
    {
        final Main main = start();
        main.findViewById(R.id.main_developer).performClick();
        final Intent email = next(main);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@wargame-hub.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // With activity checking on, an intent that no activity handles fails, so the second click
        // must fall back to an Anyview message starting "EMAIL".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.main_developer).performClick();
        assertTrue(next(main).getStringExtra("iiString").startsWith("EMAIL"));
    }

    @Test
    public void hallOfFameButtonOpensWebPage()
    {
        final Main main = start();
        main.findViewById(R.id.main_hof_button).performClick();
        final Intent intent = next(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.wargame-hub.example/HOF/hof.php?GI=YOUR_GAME_ID", intent.getDataString());
    }

    private static void assertSummary(final int first, final int second, final String text)
    {
        assertEquals(first, SaveData.firstSavedValue);
        assertEquals(second, SaveData.secondSavedValue);
        assertEquals(text, SaveData.savedText);
    }

    @Test
    public void battleSummaryReadsTheFieldsOfItsType() throws IOException
    {
        // Type 1008: fields 6, 7 and 21.
        final String[] fields = new String[23];
        // Filling every other field with 9 shows that only fields 6, 7 and 21 are read.
        for(int i = 0; i < fields.length; i++) fields[i] = "9";
        fields[0] = "1008";
        fields[6] = "41";
        fields[7] = "7";
        fields[21] = "Moscow";
        write("battlexy.txt", String.join("|", fields) + "\n");
        start();
        assertSummary(41, 7, "Moscow");
        // Type 9910: fields 1, 2 and 3.
        write("battlexy.txt", "9910|87|12|Berlin 1941|\n");
        // Starting Main again reads the file anew and replaces the summary from the first start.
        start();
        assertSummary(87, 12, "Berlin 1941");
    }

    @Test
    public void battleSummaryWithMarkerIsDropped() throws IOException
    {
        // Setting first to 5 beforehand shows that a text holding a marker such as <b> leaves the
        // saved fields untouched instead of resetting them.
        SaveData.firstSavedValue = 5;
        write("battlexy.txt", "9910|87|12|<b>|\n");
        start();
        assertSummary(5, 0, null);
    }

    @Test
    public void emptyOrNonNumericSavedFieldsDoNotStopTheStart() throws IOException
    {
        write("username.txt", "");
        write("TUC.txt", "x|");
        write("battlexy.txt", "9910|||Berlin 1941|\n");
        final Main main = start();
        assertTrue(text(main, R.id.main_version).contains("@NoName"));
        // Empty number fields leave both values at 0, and the text is still taken.
        assertSummary(0, 0, "Berlin 1941");
        write("battlexy.txt", "9910|x|12|Kiev|\n");
        start();
        // A non-numeric first field drops the whole Kiev line, so even its valid 12 is not taken.
        assertSummary(0, 0, "Berlin 1941");
    }
}
