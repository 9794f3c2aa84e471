/*
 * Opens the album and artist info screen through its companion's createIntent and reads back the
 * text views it fills. The first case checks the title, subtitle and HTML description. The second
 * case uses an artist id, a subtitle of spaces and no description, and expects the about string as
 * the title and the subtitle view hidden.
 */
package com.zentevio.activity.info;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The info screen of an album or artist: cover, title, subtitle and the description as HTML. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentInfoActivityTest {

    /**
     * Goes through createIntent rather than a hand-built intent, so the extra keys match what the
     * screen reads.
     */
    private static ContentInfoActivity open(ContentInfoParams params) {
        Intent intent = ContentInfoActivity.Companion.createIntent(ApplicationProvider.getApplicationContext(), params);
        return Robolectric.buildActivity(ContentInfoActivity.class, intent).setup().get();
    }

    /**
     * Casts without checking, so the id must name a TextView.
     */
    private static String text(ContentInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnAlbumsInfoUnderItsTitle() {
        ContentInfoActivity activity = open(new ContentInfoParams("Alb.11", "Northern Lights", "Aurora Vale",
                "<b>A bright</b> debut."));

        assertEquals("Northern Lights", activity.getTitle().toString());
        assertEquals("Northern Lights", text(activity, R.id.text_details_title));
        assertEquals("Aurora Vale", text(activity, R.id.text_details_subtitle));
        // The HTML rendering drops the bold tags but can leave trailing line breaks, so the text
        // is trimmed before it is compared.
        assertEquals("A bright debut.", text(activity, R.id.text_about_description).trim());
    }

    @Test
    public void anArtistIsTitledAboutAndABlankSubtitleIsHidden() {
        // A subtitle of only spaces counts as blank here, and a null description is accepted
        // without failing setup.
        ContentInfoActivity activity = open(new ContentInfoParams("Art.7", "Aurora Vale", "  ", null));

        assertEquals(activity.getString(R.string.txt_about), activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.text_details_subtitle).getVisibility());
    }
}
