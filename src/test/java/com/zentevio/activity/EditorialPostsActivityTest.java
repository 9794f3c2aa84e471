/*
 * Signs in, builds the posts screen and finds the view showing a post's title. It clicks that view
 * through its AbsListView and reads the detail intent recorded on the application. The post is
 * found by scanning every extra for an EditorialPost, so the test does not depend on the extra's
 * key.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.content.EditorialPost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The featured posts screen (home's "See all"): its posts tab lists the service's posts by title, and a
 * tapped post opens on the post screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorialPostsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void thePostsTabListsThePostsAndOpensOne() throws Exception {
        server.signInAsAda();
        Activity activity = Robolectric.buildActivity(EditorialPostsActivity.class).setup().get();

        View row = ScreenText.awaitText(activity, "Meet The Copper Kites");
        // Assumes the found view is a direct child of the list; the cast fails otherwise.
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        // Clicks through the list's item-click path with the row's adapter position and item id.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));

        Intent opened = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(EditorialPostDetailActivity.class.getName(), opened.getComponent().getClassName());
        EditorialPost post = null;
        // If several extras hold a post, the last one found wins. If none does, post stays null
        // and the final assertion throws a NullPointerException.
        for (String key : opened.getExtras().keySet()) {
            if (opened.getExtras().get(key) instanceof EditorialPost) {
                post = (EditorialPost) opened.getExtras().get(key);
            }
        }
        assertEquals("post.701", post.getId());
    }
}
