package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.view.TorrariaRebrandWhatsNewPage;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import whatsnew.WhatsNewSettings;

/**
 * The rebrand intro (reached only through its own intent): the header, pager and buttons start hidden while the
 * rebrand page's old logo plays; once the logo is gone and the message is in, the content enters; the message's
 * bold parts are set; Next on its only page closes it and marks what's new seen.
 */
@RunWith(RobolectricTestRunner.class)
public class RenameWhatsNewActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void logoSequenceThenContentEntersAndNextClosesIt() throws InterruptedException {
        RenameWhatsNewActivity activity = Robolectric.buildActivity(RenameWhatsNewActivity.class).setup().get();
        TorrariaRebrandWhatsNewPage page = activity.renameWhatsNewPager.getRebrandPage();
        assertEquals(View.INVISIBLE, activity.headerContainer.getVisibility());
        assertEquals(View.INVISIBLE, activity.buttonsContainer.getVisibility());
        assertEquals(View.VISIBLE, page.oldLogoView.getVisibility());

        ScreenText.waitFor(() -> {
            ScreenText.layOut(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.headerContainer.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, page.oldLogoView.getVisibility());
        assertEquals(View.VISIBLE, page.messageContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.buttonsContainer.getVisibility());
        Spanned body = (Spanned) ((TextView) page.findViewById(R.id.fragment_page_rebrand_body)).getText();
        StyleSpan bold = body.getSpans(0, body.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("new name", body.subSequence(body.getSpanStart(bold), body.getSpanEnd(bold)).toString());

        activity.findViewById(R.id.next_btn).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(WhatsNewSettings.isShown());
    }
}
