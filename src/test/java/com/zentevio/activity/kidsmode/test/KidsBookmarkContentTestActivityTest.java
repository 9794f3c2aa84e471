package com.zentevio.activity.kidsmode.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.ContentItem;

import java.util.function.BooleanSupplier;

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

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void listsTheMembersBookmarks() throws Exception {
        KidsBookmarkContentTestActivity activity = Robolectric.buildActivity(KidsBookmarkContentTestActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.content_list);

        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_item).getVisibility());
        assertEquals("pp.501", ((ContentItem) list.getAdapter().getItem(1)).getId());
    }
}
