/*
 * Signs in through DownloadsTestSetup and builds an Activity before each test. await turns a
 * NetworkCallback service call into a returned value by idling the main looper. showMenu opens the
 * menu built by playlistItemMenu and returns Robolectric's shadow of the latest alert dialog,
 * which the tests use to count and click items. The delete test runs in order: create a playlist,
 * register a PlaylistNavigator listener, delete and confirm, wait for the removal event, then
 * refetch the member's playlists.
 */
package itemmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.content.Playlist2;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.net.NetworkCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import kotlin.Unit;
import navigation.PlaylistNavigator;

/**
 * A playlist row's menu (my playlists): an own (editable) playlist's menu also offers edit (tracks, details) and delete, and delete
 * removes the playlist on the service and tells the listing screens; another's playlist offers only play and open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaylistMenuBuilderTest {

    private Activity activity;

    @Before
    public void signIn() throws Exception {
        DownloadsTestSetup.startSignedIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The consumer receives the callback and starts the service call with it.
     */
    private static <T> T await(Consumer<NetworkCallback<T>> call) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(new NetworkCallback<T>() {
            @Override
            public void onError(Exception exc) {
                // An error fails the test by throwing on whichever thread delivers it.
                throw new AssertionError(exc);
            }

            @Override
            public void onSuccess(T answer) {
                result.set(answer);
            }
        });
        // This waits at most 250 rounds of 20 ms, about 5 s, then returns null without asserting.
        // A call that succeeds with null therefore looks the same as a timeout.
        for (int i = 0; i < 250 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    private ShadowAlertDialog showMenu(Playlist2 playlist, boolean editable) {
        // The builder is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        PlaylistItemMenuKt.playlistItemMenu(activity, menu -> {
            menu.item(playlist);
            menu.editable(editable);
            return Unit.INSTANCE;
        }).show();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anOwnPlaylistIsDeletedFromItsMenu() throws Exception {
        Playlist2 made = await(callback -> ServiceRegistry.getCachedPlaylistService()
                .createPlaylist("Tide Mix", Collections.singletonList("tra.301"), callback));
        List<String> removed = new ArrayList<>();
        // The listener is registered before the delete so that the removal event is captured.
        PlaylistNavigator.addListener(new PlaylistNavigator.Listener.Adapter() {
            @Override
            public void onPlaylistRemoved(String playlistId) {
                removed.add(playlistId);
            }
        });

        ShadowAlertDialog menu = showMenu(made, true);
        // An editable playlist's menu has six items, and the one at index 5 is the item whose
        // confirmation removes it.
        assertEquals(6, menu.getItems().length);
        menu.clickOnItem(5);
        // Clicking that item opens a confirmation dialog, now the latest one; its positive button
        // confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal is reported asynchronously, so the loop uses the same limit of about 5 s as
        // await.
        for (int i = 0; i < 250 && removed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Collections.singletonList(made.getId()), removed);

        // Up to 100 playlists are refetched, and no id may match the deleted one, compared
        // case-insensitively.
        ContentPage<Playlist2> mine = await(callback -> ServiceRegistry.getCachedPlaylistService()
                .getPlaylists(0, 100, PlaylistSortType.DATE_MODIFIED, callback));
        for (Playlist2 each : mine.getItems()) {
            assertFalse(made.getId().equalsIgnoreCase(each.getId()));
        }
    }

    @Test
    public void anotherMembersPlaylistOffersNoEditOrDelete() {
        // A playlist built locally and shown as not editable gets three items, and the second
        // contains "Open".
        ShadowAlertDialog menu = showMenu(new Playlist2("pp.501", "Harbour Mornings"), false);
        assertEquals(3, menu.getItems().length);
        assertTrue(menu.getItems()[1].toString().contains("Open"));
    }
}
