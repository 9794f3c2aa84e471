/*
 * Checks that BioReviewFragment fills its title, summary, biography, reviewer and date views from
 * setReview and hides each view whose value is null. The tests cover both orders: the review set
 * after the fragment's view exists, and the review set before the fragment is added. Each test
 * attaches the fragment to a bare activity through show, under a tag and with no container id. It
 * then reads the view tree through the text and visibility helpers.
 */
package com.zentevio.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The biography and review screen's fragment: which parts show, in either order of setup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BioReviewFragmentTest {

    private static String text(View root, int id) {
        // The found view is cast to TextView, so an id that names another kind of view throws
        // ClassCastException and an id missing from the tree throws NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static BioReviewFragment show(Activity activity, BioReviewFragment fragment) {
        // commitNow runs the transaction before returning, so getView already gives the fragment's
        // view when show returns.
        activity.getFragmentManager().beginTransaction().add(fragment, "review").commitNow();
        return fragment;
    }

    @Test
    public void showsTheReviewAndHidesWhatItLacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BioReviewFragment fragment = show(activity, new BioReviewFragment());

        // The reviewer argument is null, so that row is expected GONE. The HTML biography is
        // expected back as plain text with its bold tags gone.
        fragment.setReview("Alb.11", "Northern Lights", "Aurora Vale", "<b>A bright</b> debut.", null, "2019");

        View root = fragment.getView();
        assertEquals("Northern Lights", text(root, R.id.review_title));
        assertEquals("Aurora Vale", text(root, R.id.review_summary));
        // trim drops surrounding whitespace from the rendered biography, so only its words are
        // compared.
        assertEquals("A bright debut.", text(root, R.id.bio_text).trim());
        assertEquals(View.GONE, visibility(root, R.id.review_reviewer));
        assertEquals("2019", text(root, R.id.review_date));
    }

    @Test
    public void aReviewSetBeforeTheViewShowsOnceTheViewExists() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BioReviewFragment fragment = new BioReviewFragment();
        // The fragment has no view yet, so the values must be kept and applied when the view is
        // created. The summary and date are null here and are expected GONE; the title and
        // reviewer are expected filled.
        fragment.setReview("Art.7", "Aurora Vale", null, "Grew up by the sea.", "Staff", null);

        View root = show(activity, fragment).getView();
        assertEquals("Aurora Vale", text(root, R.id.review_title));
        assertEquals(View.GONE, visibility(root, R.id.review_summary));
        assertEquals("Staff", text(root, R.id.review_reviewer));
        assertEquals(View.GONE, visibility(root, R.id.review_date));
    }
}
