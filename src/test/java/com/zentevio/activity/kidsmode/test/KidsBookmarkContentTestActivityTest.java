/*
 * Starts the kids bookmarks list with no intent, against the stub server signed in as the
 * streaming member. It waits for the adapter to fill, then checks that the list is shown, the
 * empty view is hidden, and the second row is the expected playlist. The count of two and the id
 * come from that member's bookmarks on the stub server.
 */
package com.zentevio.activity.kidsmode.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.ContentItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The kids bookmarks list (KidsListActivity) shows ada's bookmarks from the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class KidsBookmarkContentTestActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void listsTheMembersBookmarks() throws Exception {
        KidsBookmarkContentTestActivity activity = Robolectric.buildActivity(KidsBookmarkContentTestActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.content_list);

        // waitFor polls until the server's answer reaches the adapter. The condition calls
        // getAdapter on every poll, so the list must have an adapter from setup onward, or the
        // poll throws.
        ScreenText.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_item).getVisibility());
        assertEquals("pp.501", ((ContentItem) list.getAdapter().getItem(1)).getId());
    }
}
