/*
 * Runs the start screen. It loads the stored username, a few saved battle values and a turn count
 * from private files, fills the labels, and routes taps to the game, settings, username screen,
 * guide, feedback mail, web pages or text screens shown through Anyview. onCreate loads in order
 * (username, battle state, then label), starts a ServerTask and, when GameConfig.hallOfFameSetting
 * is positive, a HallOfFameTask; onDestroy cancels whichever task is still running.
 * returnedFromGame ties playGame to onWindowFocusChanged: it is set when the game is launched and
 * used up on the next focus gain to start a fresh HallOfFameTask. Focus gains also reread
 * username.txt so the version label shows the stored name.
 */
package com.galvozo.operationbarbarossa;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvozo.lite.operationbarbarossa.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Main extends Activity implements View.OnClickListener
{
    /**
     * Used only to check whether loadgameinprogress.txt exists in onCreate.
     */
    private SaveFileChecker saveChecker;
    private ServerTask serverTask;
    private TextView messageView, versionView, seriesView;
    private Button recentChangesButton, playButton, headlineButton, hofButton, guideButton;
    private ImageView developerImage, logoImage;
    String username;
    /**
     * A one-shot flag. It is 1 after playGame launches Game and goes back to 0 on the next window
     * focus gain.
     */
    private int returnedFromGame;
    private HallOfFameTask hofLoadTask;

    {
        returnedFromGame = 0;
        // Instance initializers run before the constructor body, so a default name always exists.
        // For example, a clock of 1234567890123 gives timeSeed 567890123, which divided by 100
        // gives "NoName5678901"; loadUsername may later replace it.
        username = "NoName" + timeSeed() / 100;
        saveChecker = new SaveFileChecker();
    }

    /**
     * Reads the first line of battlexy.txt as pipe-separated fields. Field 0 selects the layout
     * (1008 or 9910), and the results go into SaveData's static fields. A missing file raises
     * FileNotFoundException, an IOException, and is ignored, which leaves SaveData untouched. A number
     * field that does not parse ends the reading there, and the values read before it stay.
     */
    private void loadBattleState()
    {
        FileInputStream fIn = null;
        try
        {
            fIn = openFileInput("battlexy.txt");
            if(fIn == null) return;
            final InputStreamReader isr = new InputStreamReader(fIn);
            final BufferedReader buffreader = new BufferedReader(isr, 40000);
            final String readString = buffreader.readLine();
            if(readString == null) return;
            // This turns every empty field into "0" so it can be parsed. String.replace does not
            // overlap matches, so the first pass turns "a|||b" into "a|0||b" and the second fills
            // the field left between.
            String temp = readString.replace("||", "|0|").replace("||", "|0|");
            int i, oldi;
            // oldi is the index of the pipe that ends field 0. It is -1 when the line has no pipe
            // and 0 when field 0 is empty.
            oldi = temp.indexOf("|", 0);
            // A line containing any of these four markers is dropped before any field is read, so
            // SaveData stays unchanged.
            if(temp.contains("<"))
            {
                return;
            }
            if(temp.contains("Guadalcanal"))
            {
                return;
            }
            if(temp.contains("boingohotspot"))
            {
                return;
            }
            if(temp.contains("\u00bd"))
            {
                return;
            }
            // Because of the replacement above, an empty text field is stored as "0" rather than
            // an empty string.
            if(oldi > 0)
            {
                // A type other than 1008 or 9910 matches no case and leaves SaveData unchanged. A
                // non-numeric type throws NumberFormatException, which the catch below absorbs.
                int recordType = Integer.parseInt(temp.substring(0, oldi));
                switch (recordType)
                {
                    case 1008:
                    {
                        // Skip five fields, read two numbers, skip thirteen fields, read the text
                        i = temp.indexOf("|", oldi + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        // Trace for 1008, counting fields from 0: i now sits on the pipe that ends
                        // field 5, so the two numbers come from fields 6 and 7 and the text from
                        // field 21.
                        oldi = i + 1;
                        i = temp.indexOf("|", oldi);
                        // The i > 0 guard stores a value only when a closing pipe follows it, so
                        // the last field of a line without a trailing pipe is not read.
                        if(i > 0) SaveData.firstSavedValue = Integer.parseInt(temp.substring(oldi, i));
                        oldi = i + 1;
                        i = temp.indexOf("|", oldi);
                        if(i > 0) SaveData.secondSavedValue = Integer.parseInt(temp.substring(oldi, i));
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        i = temp.indexOf("|", i + 1);
                        oldi = i + 1;
                        i = temp.indexOf("|", oldi);
                        if(i > 0)
                            SaveData.savedText = temp.substring(oldi, i);
                        break;
                    }
                    case 9910:
                    {
                        // Trace for 9910: "9910|4|7|abc|" sets firstSavedValue to 4,
                        // secondSavedValue to 7 and savedText to "abc".
                        oldi++;
                        i = temp.indexOf("|", oldi);
                        if(i > 0) SaveData.firstSavedValue = Integer.parseInt(temp.substring(oldi, i));
                        oldi = i + 1;
                        i = temp.indexOf("|", oldi);
                        if(i > 0) SaveData.secondSavedValue = Integer.parseInt(temp.substring(oldi, i));
                        oldi = i + 1;
                        i = temp.indexOf("|", oldi);
                        if(i > 0) SaveData.savedText = temp.substring(oldi, i);
                        break;
                    }
                }
            }
        }
        catch(final IOException | NumberFormatException ignored)
        {
        }
        finally
        {
            // Closing in finally releases the stream on every exit, including the early returns
            // for a null line or a rejected marker.
            if(fIn != null)
            {
                try
                {
                    fIn.close();
                }
                catch(final IOException ignored)
                {
                }
            }
        }
    }

    /**
     * Null or empty text opens nothing. Otherwise the text is passed to Anyview as "iiString" with
     * "0" extra delay, so only the base minimum wait applies.
     */
    private void showMessage(final String textString)
    {
        if(textString != null)
            if(textString.length() > 0)
            {
                final Intent intent = new Intent(this, Anyview.class);
                intent.putExtra("iiString", textString);
                intent.putExtra("extraTime", "0");
                startActivity(intent);
            }
    }

    private void updateVersionLabel()
    {
        // A name that still contains "NoName" counts as unset and the label asks for a tap, which
        // onClick sends to the username screen.
        if(username.contains("NoName"))
        {
            this.versionView.setText("v6.2.4.0" + "    @" + username +
                    "   (tap to change)");
        }
        else
        {
            this.versionView.setText("v6.2.4.0" + "           @" + username);
        }
    }

    private void playGame()
    {
        // A name of zero or one character sends the player to the username screen instead of
        // starting Game.
        if(username == null || username.length() <= 1)
        {
            openUsernameScreen();
        }
        else
        {
            final Intent intent = new Intent(this, Game.class);
            // Set before launching so that the focus gain when this screen is back in front
            // triggers a Hall of Fame reload.
            returnedFromGame = 1;
            startActivity(intent);
        }
    }

    private int timeSeed()
    {
        long t = System.currentTimeMillis();
        // Repeated subtraction keeps t between 0 and 999999999, so the cast to int cannot
        // overflow. For a non-negative clock, the result equals t % 1000000000.
        while(t > 999999999)
        {
            t = t - 1000000000;
        }
        return (int)t;
    }

    /**
     * The first line of username.txt replaces the current name. A missing or empty file leaves the
     * current name, at first the generated "NoName" default, in place.
     */
    private void loadUsername()
    {
        FileInputStream fIn = null;
        try
        {
            fIn = openFileInput("username.txt");
            if(fIn != null)
            {
                final InputStreamReader isr = new InputStreamReader(fIn);
                final BufferedReader buffreader = new BufferedReader(isr, 4 * 1000);
                final String line = buffreader.readLine();
                // Only the first line is used. A file whose first line is empty gives an empty
                // name, which playGame then treats as missing.
                if(line != null) username = line;
            }
        }
        catch(final IOException ignored)
        {
        }
        finally
        {
            if(fIn != null)
            {
                try
                {
                    fIn.close();
                }
                catch(final IOException ignored)
                {
                }
            }
        }
    }

    private void refreshVersionLabel()
    {
        this.updateVersionLabel();
    }

    private void sendFeedback()
    {
        try
        {
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            final String[] email = {"support@wargame-hub.example"};
            emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: Operation Barbarossa");
            String body = "Hi,\n\n";
            body += "Write your comments here.\n\n\n\n";
            body +=
                    "Thank you for taking the time to help to improve this strategy game series! If you're new to the series please consider taking a look at the FAQ and GUIDE, I receive hundreds of messages each day so there is a decent chance that most common topics have already been covered over the years.\n\n";
            body += "v6240";
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            // Starts the mail app in its own task instead of this activity's task.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(emailIntent);
        }
        catch(final ActivityNotFoundException e)
        {
            // Reached when no app handles ACTION_SEND with text/plain, so the player sees a text
            // screen instead.
            showMessage("EMAIL\n\nThere are no email clients installed on your device.");
        }
    }

    private void openSettings()
    {
        startActivity(new Intent(this, SettingsView2.class));
    }

    private void openUsernameScreen()
    {
        // The current name, which may still be the generated default, is passed on as the "iUN"
        // extra.
        openUsername(username);
    }

    /**
     * Returns the integer before the first pipe of TUC.txt, so "23|..." gives 23. It returns 0
     * when the file is missing or empty, when the line has no leading field, or when that field is
     * not a number.
     */
    int readTurnCount()
    {
        int tc = 0;
        FileInputStream fIn = null;
        try
        {
            fIn = openFileInput("TUC.txt");
            if(fIn != null)
            {
                final InputStreamReader isr = new InputStreamReader(fIn);
                final BufferedReader buffreader = new BufferedReader(isr, 99);
                final String readString = buffreader.readLine();
                if(readString == null) return 0;
                int i = readString.indexOf("|", 0);
                // An i of 0 means an empty first field and -1 means no pipe; both give 0 without
                // parsing.
                if(i <= 0) return 0;
                tc = Integer.parseInt(readString.substring(0, i));
            }
        }
        catch(final IOException | NumberFormatException ignored)
        {
        }
        finally
        {
            if(fIn != null)
            {
                try
                {
                    fIn.close();
                }
                catch(final IOException ignored)
                {
                }
            }
        }
        return tc;
    }

    void openUsername(final String name)
    {
        final Intent intent = new Intent(this, Username.class);
        intent.putExtra("iUN", name);
        startActivity(intent);
    }

    @Override
    public void onClick(final View view)
    {
        // Each tap is checked against every id with separate ifs. Because the ids differ, at most
        // one branch runs.
        if(view.getId() == R.id.main_recentchanges)
        {
            showMessage(
                    "CHANGE LOG\n\nv6.2.4\n+ Setting: Lose westmost infantry unit to other fronts starting from mid 1943 (options: lose 0-4 units in total)\n+ Accuracy: Airforce can use MPs to prepare for the next sortie which will be more effective\n+ Setting: Turn making a failsafe copy of the current ongoing game ON/OFF (turn OFF for decade old devices totally out of storage space)\n+ Fix: Some industry locations treated as units and relocated to the player side of map\n+ HOF cleared from the oldest scores\n\nv6.2.2\n+ Setting: Alter how strongly hexagon grid is drawn on the map\n+ Rear area units with multiple MPs might not leave movement arrows to avoid filling the entire map with them\n+ Setting: Rounded Display: If turned ON, the game tries to pad the status line text to prevent info being covered by the rounded corner\n+ Fix: Movement arrows didn't scale correctly on some devices\n\nv6.2\n+ New Brandenburg Special Forces icon\n+ Revamped movement arrow drawing mechanism\n+ Setting: Scattered Units marked with symbols instead of icons (various options)\n\n+ Setting: Variation to the locations of factories/industry (new games only)\n+ Russian ATG units are now much slower 0-1 MPs and there are less of them\n+ Setting: MAP button can either show full screen map with default city icons or VP is drawn over the city in a circle (covers units in city)\n+ Setting: Turn AutoMove ON/OFF or alter its effective range (moving the selected unit multiple hexagons after one faraway tap) (UNIT SELECTION segment of Settings)\n+ Setting: Automove can focus the map into direction of travel (less need to move map around)\n+ Setting: Make support units to be at higher or lower initial selection priority when using NEXT button\n+ Slightly bigger Status Line at the bottom of the screen (useful on tablets/horizontal-use)\n+ Only one Disband action (via long press of REL button) allowed per turn\n+ Number of UNDO-actions increased to 40\n\nv6.0.2\n+ More effective German bombardment\n+ AI: Less tactical-task-switching\n+ Simplified Shield-styled city icons\n\nv6.0\n+ Tweaked the initial Order-of-Battle (1 mot unit replaced with panzer, etc)\n+ Added Soviet Antitank-gun units (both new and ongoing games)\n+ Setting: Draw 1921 war ensign flag over empty spots on map over player controlled area (if any)\n+ Setting: Realistic Mud: Moving into a mud-hexagon is more likely to consume more MPs\n+ AI: More comprehensive situation assessment before attacking over rivers\n+ Stats show total travel by ground combat units per turn\n+ Any unit can be disbanded by selecting it and pressing the REL-button (relieve) for more than 5 seconds\n+ When MP/HP resource selected, eligible units will have yellow edges\n+ Number of UNDO-actions increased to 20\n+ Map labels show peak historical German advance\n+ Stats include length of the front-line\n+ HOF cleared from the oldest scores\n\n\nCAMPAIGN NOTES\n\n+ Victory Conditions: Control over 100 Victory Points (VPs), which are gained from the cities. A total of 120 Victory Points available in this particular campaign.\n\n+ There are no roads available at this campaign since the size of the map is relatively small, plus extra move points make it very quick to travel through the map, as evident by the quick victories on Hall of Fame.\n\n+ Please note that several game engine components like Spies, Storms, Skills, etc can be turned ON/OFF from the Settings.\n\n+ Some slightly incorrect military-history terms (like Fort for minor dugouts) are used simply because they are short (map won't be flooded with long text tags) and these terms are known to even non-native English speakers.\n\n+ For more generic answers about this strategy game series please check out FAQ (Frequently Asked Questions) from the Guide menu (FAQ opens up a website link, which includes a ton of answers and questions I have received over the years - like 100,000 characters worth).\n\nPlease keep the games updated! New versions add features, fix issues, optimize the game engine, balance out campaigns, and clear the Hall of Fame from the ancient scores reached under totally different settings and environments. We developers do not work hard to push out updates to annoy people. And since I actually know what I'm doing, my games are tiny, only 1 MB in size (that includes all graphics, etc.). In addition, it helps me a lot if we're all talking about the same version; it's not the best use of my time to react to remarks about a version that was out two years ago. Do yourself a favor and switch on Auto-update apps' from the settings of the Play Store app.\n\n\nBUG REPORTS\n\nSince this strategy game series is supporting closer to 20,000 different Android devices and there are plenty of settings and countless different strategies to play this campaign, it is impossible for me to spend 99 years before every update playing through every single possible combination of style, event, tactic, setting, variation, and device to test them, so don't hesitate to send me a to-the-point email if you spot something that is off\u2014just punch my face to send a message. ;-)\n\n+ Thank you for your support. :-)");
        }
        if(view.getId() == R.id.main_developer)
        {
            sendFeedback();
        }
        if(view.getId() == R.id.main_play)
        {
            playGame();
        }
        if(view.getId() == R.id.main_logo)
        {
            openSettings();
        }
        if(view.getId() == R.id.main_version)
        {
            openUsernameScreen();
        }
        if(view.getId() == R.id.main_hof_button)
        {
            // If no app can open the Hall of Fame address, the exception is swallowed and the tap
            // does nothing.
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://www.wargame-hub.example/HOF/hof.php?GI=YOUR_GAME_ID")));
            }
            catch(final ActivityNotFoundException e)
            {
            }
        }
        if(view.getId() == R.id.main_guide)
        {
            // This explicit intent targets an activity of this app and, unlike the address
            // intents, has no catch around it.
            startActivity(new Intent(this, Guidemenu.class));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        recentChangesButton = findViewById(R.id.main_recentchanges);
        recentChangesButton.setOnClickListener(this);
        playButton = findViewById(R.id.main_play);
        playButton.setOnClickListener(this);
        headlineButton = findViewById(R.id.main_headline);
        headlineButton.setOnClickListener(this);
        headlineButton.setText("O P E R A T I O N\nB A R B A R O S S A\n");
        hofButton = findViewById(R.id.main_hof_button);
        hofButton.setOnClickListener(this);
        guideButton = findViewById(R.id.main_guide);
        guideButton.setOnClickListener(this);
        messageView = findViewById(R.id.main_msg);
        messageView.setOnClickListener(this);
        seriesView = findViewById(R.id.main_conflict_series);
        seriesView.setOnClickListener(this);
        developerImage = findViewById(R.id.main_developer);
        developerImage.setOnClickListener(this);
        logoImage = findViewById(R.id.main_logo);
        logoImage.setOnClickListener(this);
        this.messageView.setVerticalScrollBarEnabled(false);
        this.messageView.setHorizontalScrollBarEnabled(false);
        versionView = findViewById(R.id.main_version);
        versionView.setOnClickListener(this);

        // The username has to be loaded before refreshVersionLabel, which reads it.
        // loadBattleState only fills SaveData and does not touch the labels.
        this.loadUsername();
        loadBattleState();
        refreshVersionLabel();
        serverTask = new ServerTask();
        // The activity itself is passed as the task's argument.
        serverTask.execute(this);

        // A setting of zero or less skips the Hall of Fame load, both here and after returning
        // from the game.
        if(GameConfig.hallOfFameSetting > 0)
        {
            hofLoadTask = new HallOfFameTask();
            hofLoadTask.execute(this);
        }
        
        // The file's existence alone triggers the warning; its content is not read here.
        if(this.saveChecker.fileExists(this, "loadgameinprogress.txt"))
        {
            showMessage("WARNING\n\nThere seems to have been an issue loading the saved game data.\n\nYou can try again by hitting the PLAY button, or you can change the username to 'forcenewgame' to bypass loading the current ongoing saved game and force the app to start a new game (the current ongoing saved game will be permanently lost). If you force a new game, remember to change the username back to normal or you'll just keep bypassing the saved game.\n\nIf there is a clear obvious issue with the app I will see the flood of crash report and roll out an fix within 24 hours. But if the issue only affects one device and the data is messed up for one reason of another (bad storage, apps running on the background stealing too much of the processing power at the crucial moment, etc), there really isn't much I can do.");
        }

        // More than 18 saved turns switches the series line to a list of other games. A missing or
        // unreadable TUC.txt reads as 0 and keeps the default line.
        if(readTurnCount() > 18)
        {
            seriesView.setText("Three latest games by Rowan Keller\n" + ":: Battle of Tinian 1944 ::\n" +
                    ":: Panzers to Baku 1942 ::\n" + ":: The Union 1861 (American Civil War) ::");
        }
        else
        {
            seriesView
                    .setText("This campaign is part of the strategy game series developed by Rowan Keller since 2011 :: For the wargamers by a wargamer :: wargame-hub.example");
        }
        // Shown on every onCreate, after the optional load warning.
        showMessage("FREE TURN-LIMITED DEMO VERSION\n\nThis is a free turn-limited no-ads no-tracking no-in-app-purchases demo version of the game OPERATION BARBAROSSA by Rowan Keller.\n\nThe full game, that is a separate app, can be purchased in most countries via either the Google Play Store or the Amazon App Store. The easiest way to relocate the app in your preferred store is to go the website wargame-hub.example\n\nYour skill and wits, not the amount of money you pump into the in-app purchases, decides your rank and score in the Hall of Fame.\n\n");
    }

    @Override
    protected void onDestroy()
    {
        // Only a task that has not finished is cancelled. Passing true allows a running background
        // thread to be interrupted.
        if(hofLoadTask != null)
        {
            if(hofLoadTask.getStatus() != AsyncTask.Status.FINISHED)
                hofLoadTask.cancel(true);
        }
        if(serverTask != null)
        {
            if(serverTask.getStatus() != AsyncTask.Status.FINISHED)
                serverTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        // Only refreshes the label from the name in memory; onWindowFocusChanged is what rereads
        // username.txt.
        refreshVersionLabel();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus)
    {
        if(hasFocus)
        {
            if(returnedFromGame == 1)
            {
                // Cleared before the reload so that later focus gains, such as after a text screen
                // closes, do not start another Hall of Fame load.
                returnedFromGame = 0;
                if(GameConfig.hallOfFameSetting > 0)
                {
                    hofLoadTask = new HallOfFameTask();
                    hofLoadTask.execute(this);
                }
            }
            // Reread on every focus gain, not only after the game, so the label follows whatever
            // username.txt holds when this screen is back in front.
            this.loadUsername();
            refreshVersionLabel();
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
