package com.zentevio.tracklist.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A member's favorites (from a profile): the member's favorite tracks from the server, under the list's title. */
@RunWith(RobolectricTestRunner.class)
public class UserFavoritesActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheMembersFavoriteTracks() throws InterruptedException {
        UserFavoritesActivity activity = Robolectric.buildActivity(UserFavoritesActivity.class,
                UserFavoritesActivity.createIntent(ApplicationProvider.getApplicationContext(),
                        "11111111-aaaa-4aaa-8aaa-000000000001", "ada_listens")).setup().get();
        List<String> texts = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (!texts.contains("Lantern Street") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            texts.clear();
            collectText(root, texts);
        }
        // tra.301 and tra.304 are the member's favorites in the server's data.
        assertTrue(texts.toString(), texts.contains("Lantern Street"));
        assertTrue(texts.toString(), texts.contains("ada_listens's Favorites"));
    }

    private static void collectText(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
