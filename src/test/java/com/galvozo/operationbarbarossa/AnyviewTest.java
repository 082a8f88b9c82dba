/*
 * Checks that the Anyview text screen ignores taps until a minimum uptime has passed since it was
 * built, and that a string "extraTime" extra lengthens that minimum. closedByTap idles the main
 * looper up to the given limit and taps once, expecting the viewer to stay open. It then idles a
 * little more and taps again, returning whether that second tap closed it.
 */
package com.galvozo.operationbarbarossa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.galvozo.lite.operationbarbarossa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnyviewTest
{
    /** Opens the viewer, waits, taps; returns whether the tap closed it. */
    private static boolean closedByTap(final Intent intent, final long waitMillis, final long moreMillis)
    {
        final ActivityController<Anyview> controller = Robolectric.buildActivity(Anyview.class, intent);
        // The viewer's clock starts when it is built; setting it up moves the clock too.
        final long built = SystemClock.uptimeMillis();
        final Anyview viewer = controller.setup().get();
        final View text = viewer.findViewById(R.id.anyview_text);
        assertEquals("Hello", MainTest.text(viewer, R.id.anyview_text));
        // Idling to built + waitMillis subtracts the time setup() already used, so the first tap
        // lands exactly at the limit. For example, that is 1000 ms after building with the default
        // minimum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(built + waitMillis - SystemClock.uptimeMillis()));
        text.performClick();
        assertFalse(viewer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(moreMillis));
        text.performClick();
        return viewer.isFinishing();
    }

    @Test
    public void tapClosesOnlyAfterMinimumTime()
    {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Anyview.class);
        intent.putExtra("iiString", "Hello");
        // A tap exactly at anyviewMinTime must not close the viewer; one millisecond later must.
        assertTrue(closedByTap(intent, GameConfig.anyviewMinTime, 1));
    }

    @Test
    public void extraTimeLengthensTheMinimumTime()
    {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Anyview.class);
        intent.putExtra("iiString", "Hello");
        // With "3000" the limit moves to anyviewMinTime + 3000, so a tap at 4000 ms is still
        // ignored with the default minimum.
        intent.putExtra("extraTime", "3000");
        assertTrue(closedByTap(intent, GameConfig.anyviewMinTime + 3000, 1));
    }
}
