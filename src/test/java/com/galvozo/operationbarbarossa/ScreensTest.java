/*
 * Tests the screens Main opens. Play chooses between Username and Game by name length, and
 * Username refuses a short name but saves a good one that Main then shows. The settings checkbox
 * writes GameConfig.hallOfFameSetting. Each test drives Main's buttons and builds the next screen
 * from the intent Main started.
 */
package com.galvozo.operationbarbarossa;

import static com.galvozo.operationbarbarossa.MainTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galvozo.lite.operationbarbarossa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    @Test
    public void playOpensUsernameForShortNameAndGameOtherwise() throws IOException
    {
        // A one-character name is too short, so play must open Username with that name in the iUN
        // extra.
        MainTest.write("username.txt", "A\n");
        final Main main = MainTest.start();
        main.findViewById(R.id.main_play).performClick();
        final Intent username = next(main);
        assertEquals(Username.class.getName(), username.getComponent().getClassName());
        assertEquals("A", username.getStringExtra("iUN"));

        MainTest.write("username.txt", "Al\n");
        // Regaining focus is what makes Main read username.txt again, so the two-character name
        // takes effect for the next play.
        main.onWindowFocusChanged(true);
        main.findViewById(R.id.main_play).performClick();
        final Intent game = next(main);
        assertEquals(Game.class.getName(), game.getComponent().getClassName());
        // Setting Game up checks that the started intent opens it without failing.
        Robolectric.buildActivity(Game.class, game).setup();
    }

    @Test
    public void usernameScreenSavesNameThatLaunchScreenShowsAndRefusesShortOne() throws IOException
    {
        final Main main = MainTest.start();
        // Tapping the version line opens Username with the current NoName default.
        main.findViewById(R.id.main_version).performClick();
        final Intent intent = next(main);
        assertTrue(intent.getStringExtra("iUN").startsWith("NoName"));
        final Username screen = Robolectric.buildActivity(Username.class, intent).setup().get();
        final EditText name = screen.findViewById(R.id.username_name);
        assertEquals(intent.getStringExtra("iUN"), name.getText().toString());
        final File file = screen.getFileStreamPath("username.txt");

        name.setText("");
        screen.findViewById(R.id.username_ok).performClick();
        assertFalse(screen.isFinishing());
        assertNotNull(name.getError());
        // A refused name must leave username.txt unwritten and the screen open with an error
        // shown.
        assertFalse(file.exists());

        name.setText("Bob");
        screen.findViewById(R.id.username_ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Bob", Files.readAllLines(file.toPath()).get(0));
        // Main shows the saved name only after it regains focus.
        main.onWindowFocusChanged(true);
        assertEquals("v6.2.4.0           @Bob", MainTest.text(main, R.id.main_version));
    }

    @Test
    public void settingsCheckboxSwitchesHallOfFame()
    {
        GameConfig.hallOfFameSetting = 1;
        final Main main = MainTest.start();
        main.findViewById(R.id.main_logo).performClick();
        final SettingsView2 settings = Robolectric.buildActivity(SettingsView2.class, next(main)).setup().get();
        final CheckBox box = settings.findViewById(R.id.settings_hof);
        assertTrue(box.isChecked());
        // Each click toggles the box and stores 0 or 1 at once, without leaving the screen.
        box.performClick();
        assertEquals(0, GameConfig.hallOfFameSetting);
        box.performClick();
        assertEquals(1, GameConfig.hallOfFameSetting);
    }
}
