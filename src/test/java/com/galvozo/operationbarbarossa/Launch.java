package com.galvozo.operationbarbarossa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The start, not a test: Robolectric is the app's host here, and this class does the device's and
 * the user's part. Run with mvn -q test -Dtest=Launch (see README). -Dfiles=folder copies that
 * folder's files into the app's files before Main starts; -Dtaps=a,b,... taps views by id name, types
 * with id=text and presses back with "back", two seconds of uptime apart. After each step it prints
 * the top screen with its text views, and each intent that leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void run() throws Exception
    {
        // The background tasks run at once and in order, so each step ends with their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final Application app = RuntimeEnvironment.getApplication();
        final String files = System.getProperty("files");
        if(files != null)
        {
            for(final File file : new File(files).listFiles())
                Files.copy(file.toPath(), new File(app.getFilesDir(), file.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
        }
        screens.push(Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true));
        settle(app);
        for(final String tap : System.getProperty("taps", "").split(","))
        {
            if(tap.isEmpty() || screens.isEmpty()) continue;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("-> " + tap);
            final Activity top = screens.peek().get();
            final String[] parts = tap.split("=", 2);
            final int id = top.getResources().getIdentifier(parts[0], "id", app.getPackageName());
            final View view = id == 0 ? null : top.findViewById(id);
            if(tap.equals("back"))
                top.onBackPressed();
            else if(view == null)
                System.out.println("no view " + parts[0] + " on this screen");
            else if(parts.length == 2)
                ((TextView)view).setText(parts[1]);
            else
                view.performClick();
            settle(app);
        }
    }

    /** Opens the screens that were started, drops those that finished, then prints the top one. */
    private void settle(final Application app) throws Exception
    {
        boolean changed = true;
        while(changed)
        {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric hands the started intents back last first; they are opened in start order.
            final Deque<Intent> started = new ArrayDeque<>();
            Intent next;
            while((next = shadowOf(app).getNextStartedActivity()) != null) started.push(next);
            for(final Intent intent : started)
            {
                changed = true;
                if(intent.getComponent() == null)
                {
                    System.out.println(("sent: " + describe(intent)).replace("\n", "\\n"));
                    continue;
                }
                screens.peek().pause().stop();
                screens.push(Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().windowFocusChanged(true));
            }
            while(!screens.isEmpty() && screens.peek().get().isFinishing())
            {
                changed = true;
                screens.pop().pause().stop().destroy();
                if(!screens.isEmpty()) screens.peek().restart().resume().windowFocusChanged(true);
            }
        }
        if(screens.isEmpty())
        {
            System.out.println("== (closed)");
            return;
        }
        final Activity top = screens.peek().get();
        System.out.println("== " + top.getClass().getSimpleName());
        print(top.findViewById(android.R.id.content));
    }

    private static String describe(final Intent intent)
    {
        final StringBuilder text = new StringBuilder(intent.getAction());
        if(intent.getData() != null) text.append(' ').append(intent.getData());
        final Bundle extras = intent.getExtras();
        if(extras != null)
        {
            for(final String key : extras.keySet())
            {
                final Object value = extras.get(key);
                text.append(' ').append(key).append('=')
                        .append(value instanceof String[] ? Arrays.toString((String[])value) : value);
            }
        }
        return text.toString();
    }

    private static void print(final View view)
    {
        if(view instanceof TextView)
        {
            final TextView textView = (TextView)view;
            final String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
            final String box = view instanceof CheckBox ? (((CheckBox)view).isChecked() ? "[x] " : "[ ] ") : "";
            System.out.println((name + ": " + box + textView.getText()).replace("\n", "\\n"));
        }
        if(view instanceof ViewGroup)
        {
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
                print(((ViewGroup)view).getChildAt(i));
        }
    }
}
