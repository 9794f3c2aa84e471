/*
 * Drives PendingDownloadsActivity against a signed-in stub server with two track downloads held
 * back. Before each test, Wi-Fi-only is on and the device is on cellular, so queuing two tracks
 * leaves both waiting. Each test builds the activity, polls the main looper until the list
 * appears, and then checks the rows, a menu action, or a tap. The stub server started by the setup
 * is stopped after every test.
 */
package com.zentevio.download.ui;

import static com.zentevio.downloads.DownloadsTestSetup.run;
import static com.zentevio.downloads.DownloadsTestSetup.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.torraria.R;
import com.zentevio.download.DownloadSession;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * The pending downloads (download/ui/PendingDownloadsActivity, opened by its own intent: no built screen opens it):
 * the downloads of the queue that wait for Wi-Fi, each with its status; "retry all" fetches them from the server
 * replacement once Wi-Fi is there; "remove all", confirmed, takes them off the queue; a tapped row plays its track.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingDownloadsActivityTest {

    /**
     * The order matters: the setting and the cellular network must be in place before
     * downloadTrack runs, or the tracks would be fetched instead of held waiting.
     */
    @Before
    public void signIn() throws Exception {
        DownloadsTestSetup.startSignedIn();
        AppSettings.putBoolean(DownloadSession.KEY_WIFI_ONLY, true);
        DownloadsTestSetup.connect(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Queues tra.301 first and then tra.304, which is the row order the tests expect.
        run((scope, c) -> DependenciesManager.get().getDownloader().downloadTrack(track("tra.301"), null, c));
        run((scope, c) -> DependenciesManager.get().getDownloader().downloadTrack(track("tra.304"), null, c));
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Idles the main looper and sleeps 20 ms for up to 500 rounds, which is about 10 seconds. On
     * timeout it returns quietly, so the assertion that follows reports the failure.
     */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Measuring and laying out at 1080 by 1920 makes the RecyclerView attach its row views. Only
     * attached children are read, each through the TextView with the given id.
     */
    private static List<String> rowTexts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theDownloadsWaitingForWifiShowAndRetryAllFetchesThemOnWifi() throws Exception {
        PendingDownloadsActivity activity = Robolectric.buildActivity(PendingDownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pending_downloads);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);

        String prefix = activity.getString(R.string.pendingdownloads_track_prefix);
        // Each title is the prefix string, a space and the track id, in queue order.
        assertEquals(List.of(prefix + " tra.301", prefix + " tra.304"), rowTexts(list, R.id.download_item_title));
        String waiting = activity.getString(R.string.download_bar_waiting_for_wifi);
        assertEquals(List.of(waiting, waiting), rowTexts(list, R.id.download_item_status));
        // None of them runs: the menu offers "retry all" (and "remove all").
        android.view.Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
        // Both menu callbacks are called so that item visibility set in either one is in place
        // before it is checked.
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_item_retry_all).isVisible());
        assertTrue(menu.findItem(R.id.menu_item_remove_all).isVisible());

        // Wi-Fi must be connected before retry all; otherwise the retried downloads would be held
        // waiting again.
        DownloadsTestSetup.connect(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(activity).clickMenuItem(R.id.menu_item_retry_all);
        View empty = activity.findViewById(R.id.layout_empty_content);
        // The empty view shows once no download is pending, so this waits for both retries to
        // finish.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(DependenciesManager.get().getDownloadManager().isDownloaded("tra.301"));
        assertTrue(DependenciesManager.get().getDownloadManager().isDownloaded("tra.304"));
    }

    @Test
    public void removeAllConfirmedTakesThePendingDownloadsOffTheQueue() throws Exception {
        PendingDownloadsActivity activity = Robolectric.buildActivity(PendingDownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pending_downloads);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);

        shadowOf(activity).clickMenuItem(R.id.menu_item_remove_all);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Remove all acts only after the confirmation's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View empty = activity.findViewById(R.id.layout_empty_content);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(DependenciesManager.get().getDownloadQueue().getItems().isEmpty());
    }

    @Test
    public void aTappedRowPlaysItsTrack() throws Exception {
        PendingDownloadsActivity activity = Robolectric.buildActivity(PendingDownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pending_downloads);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        // Called only for its layout side effect, so that row views exist to click; the texts are
        // not used.
        rowTexts(list, R.id.download_item_title);

        // Child 1 is the second row, which holds tra.304 in the order set up above.
        list.getChildAt(1).performClick();
        idleUntil(() -> DependenciesManager.get().getPlayer().getPlayContext() != null);
        PlayContext playing = DependenciesManager.get().getPlayer().getPlayContext();
        assertEquals(PlayContext.Type.TRACK, playing.getType());
        assertEquals("tra.304", playing.getContentId());
    }
}
