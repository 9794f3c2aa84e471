/*
 * The test opens the new releases screen, reads its rows through rowsOf, and checks that two album
 * titles are among them. rowsOf is static with package access and works on any activity that holds
 * a list with that id.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new releases screen (home's "new releases"): it lists the server's newest albums. */
@RunWith(RobolectricTestRunner.class)
public class NewReleasesActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheNewestAlbums() throws InterruptedException {
        NewReleasesActivity activity = Robolectric.buildActivity(NewReleasesActivity.class).setup().get();

        List<String> rows = rowsOf(activity);
        assertTrue(rows.toString(), rows.contains("Kite String"));
        assertTrue(rows.toString(), rows.contains("Orchard Noise"));
    }

    /** The texts of the list's rows, once the first page has come in. */
    static List<String> rowsOf(android.app.Activity activity) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        // A 10-second deadline bounds the wait. Each pass advances the main looper by 10 ms and
        // sleeps 10 ms of real time, so background loading can post its results.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // Clearing on each pass stops texts from an earlier partial read from being counted
            // twice.
            rows.clear();
            ListView list = activity.findViewById(com.zentevio.R.id.list_content_list_fragment);
            if (list != null && list.getAdapter() != null) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // getView(i, null, list) makes a fresh view for every adapter position, so
                    // rows outside the visible area are read too, not only laid-out children.
                    rows.addAll(ScreenText.texts(list.getAdapter().getView(i, null, list)));
                }
            }
            // The loop stops at the first non-empty read. On timeout the list is empty and the
            // caller's contains assertions fail, printing it.
            if (!rows.isEmpty()) {
                break;
            }
        }
        return rows;
    }
}
