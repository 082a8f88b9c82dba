/*
 * Opens the guide menu from the launch screen's guide button and checks where each of its buttons
 * leads. Three open Anyview with a string resource as its text, and the privacy policy opens
 * Anyview with text starting "PRIVACY POLICY". Three more start a view intent for a web address.
 */
package com.galvozo.operationbarbarossa;

import static com.galvozo.operationbarbarossa.MainTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvozo.lite.operationbarbarossa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidemenuTest
{
    @Test
    public void eachGuideEntryOpensItsTextOrAddress()
    {
        final Main main = MainTest.start();
        main.findViewById(R.id.main_guide).performClick();
        // Robolectric records started intents instead of opening them, so the guide is built from
        // the intent Main started.
        final Guidemenu guide = Robolectric.buildActivity(Guidemenu.class, next(main)).setup().get();
        // The button and text arrays pair by index; the link arrays below pair the same way.
        final int[] textButtons = {R.id.guide_text_button, R.id.guide_ut_button, R.id.guide_battletext_button};
        final int[] texts = {R.string.guide_text, R.string.guide_terms, R.string.guide_battlesupport};
        for(int i = 0; i < textButtons.length; i++)
        {
            guide.findViewById(textButtons[i]).performClick();
            final Intent intent = next(guide);
            assertEquals(Anyview.class.getName(), intent.getComponent().getClassName());
            assertEquals(guide.getString(texts[i]), intent.getStringExtra("iiString"));
        }
        guide.findViewById(R.id.privacypolicy).performClick();
        assertTrue(next(guide).getStringExtra("iiString").startsWith("PRIVACY POLICY"));
        final int[] linkButtons = {R.id.guide_battlesupport_button, R.id.guide_log, R.id.guide_faq};
        final String[] links = {"https://wargame-hub.example/battlesupport.png",
                "https://www.wargame-hub.example/devlog.html", "https://www.wargame-hub.example/faq.html"};
        for(int i = 0; i < linkButtons.length; i++)
        {
            guide.findViewById(linkButtons[i]).performClick();
            final Intent intent = next(guide);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
        }
        // Each click above has taken its own intent off the queue, so nothing further may have
        // been started.
        assertNull(next(guide));
    }
}
