package com.zentevio.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.test.core.app.ApplicationProvider;

import com.torraria.player.TorrariaPlaybackService;
import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import navigation.PlayerNavigator;
import com.zentevio.player.PlayerController;
import com.zentevio.player.PlayerTestSetup;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The playback service's media session, notification and media buttons follow and drive the app's player. */
@RunWith(RobolectricTestRunner.class)
public class AppPlayerSessionTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Context context = ApplicationProvider.getApplicationContext();
    private PlayerController player;
    private ServiceController<TorrariaPlaybackService> service;

    @After
    public void tearDown() {
        player.stop();
        if (service != null) {
            service.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The player plays the album, and the service is started as the app starts it when the player plays; the player is
     * paused at once (the album's tracks are three seconds long).
     */
    private MediaControllerCompat playAndStartTheService() throws Exception {
        player = PlayerTestSetup.queueAlbumPaused(server, "alb.201", 3);
        player.resume();
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PLAYING);
        player.pause();
        Intent start = shadowOf((Application) context).getNextStartedService();
        assertNotNull(start);
        assertEquals("app_player", start.getStringExtra("com.torraria.player.COMMAND"));
        service = Robolectric.buildService(TorrariaPlaybackService.class, start).create().startCommand(0, 1);
        return new MediaControllerCompat(context, service.get().getSessionToken());
    }

    private void command(String command) {
        service.withIntent(new Intent(context, TorrariaPlaybackService.class)
                .putExtra("com.torraria.player.COMMAND", command)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title that the service's notification shows (the session's metadata, which the host's controller doesn't read back). */
    private String shownTitle() {
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private Notification shownNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(748034);
    }

    @Test
    public void theSessionAndNotificationShowThePlayingTrackAndTheNotificationsButtonsDriveThePlayer() throws Exception {
        MediaControllerCompat session = playAndStartTheService();
        ScreenText.waitFor(() -> player.getCurrentTrack().trackName.equals(shownTitle()));
        ScreenText.waitFor(() -> session.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
        // paused, the notification stays but the service leaves the foreground
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertNotNull(shownNotification());

        // its tap opens the player screen (here with no screen of the app in front: an earlier test's may still be current)
        java.lang.reflect.Field current = com.zentevio.activity.BaseActivity.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        current.set(null, null);
        command("open_player");
        Intent opened = ScreenText.awaitStarted((Application) context);
        assertNotNull(opened);
        assertEquals(PlayerNavigator.getPlayerActivityClass().getName(), opened.getComponent().getClassName());

        // repeated, the track that the skip plays can't end and move the player on while the waits move the host's clock
        player.getPlayerManager().setRepeatMode(com.torraria.player.player_v2.model.RepeatMode.REPEAT_ONE);
        int first = player.getCurrentTrackIndex();
        command("next");
        assertEquals(first + 1, player.getCurrentTrackIndex());
        ScreenText.waitFor(() -> player.getCurrentTrack().trackName.equals(shownTitle()));
        ScreenText.waitFor(() -> session.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        command("toggle_pause");
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PAUSED);
        command("previous");
        assertEquals(first, player.getCurrentTrackIndex());
        player.pause();

        // stopped, the notification goes; a play from it then plays the queue kept before the stop
        player.stop();
        ScreenText.waitFor(() -> session.getPlaybackState().getState() == PlaybackStateCompat.STATE_NONE);
        assertNull(shownNotification());
        command("toggle_pause");
        ScreenText.waitFor(() -> player.getNumOfTracks() == 3);

        // stopped and left alone, the service ends after its shutdown delay
        player.stop();
        ScreenText.waitFor(() -> session.getPlaybackState().getState() == PlaybackStateCompat.STATE_NONE);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aHeadsetButtonPressedTwiceSkipsAndOnceToggles() throws Exception {
        playAndStartTheService();
        // the host plays a three-second track out in a few tens of its clock's milliseconds, and the album with it, as a
        // loaded machine's waits move that clock on: repeated, the track that the skip plays goes on playing
        player.getPlayerManager().setRepeatMode(com.torraria.player.player_v2.model.RepeatMode.REPEAT_ONE);
        MediaSessionCompat.Callback callback = joinedCallback();
        int paused = player.getCurrentTrackIndex();
        java.util.List<String> played = new java.util.ArrayList<>();
        player.addListener(new player.PlayerEventListener() {
            @Override
            public void onPlayerTrackChanged(@androidx.annotation.NonNull PlayerTrack track, boolean isNewTrack) {
                played.add(track.trackId);
            }
        });
        assertTrue(callback.onMediaButtonEvent(headsetPress()));
        assertTrue(callback.onMediaButtonEvent(headsetPress()));
        // the skip is the last change heard (the paused track's own may still come in first on a loaded machine)
        String next = player.getTracks().get(paused + 1).trackId;
        ScreenText.waitFor(() -> played.contains(next));
        assertEquals(next, played.get(played.size() - 1));
        // one press toggles: once the next track plays, paused, it plays again
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PLAYING);
        player.pause();
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PAUSED);
        callback.onMediaButtonEvent(headsetPress());
        // (resumed, it may first load again: any state but paused)
        ScreenText.waitFor(() -> player.getPlayerState() != PlayerState.PAUSED);
    }

    /**
     * With an album playing, the manifest's media button receiver's next, previous and a headset's double press reach
     * the app's player through the status listener, which also moves on from a track that the service says failed. (The
     * host plays a three-second track out in a few tens of its clock's milliseconds: repeated, a track can't move the
     * player on by itself.)
     */
    @Test
    public void theMediaButtonReceiverSkipsAndGoesBackAndTheStatusListenerMovesOnFromAFailedTrack() throws Exception {
        player = PlayerTestSetup.queueAlbumPaused(server, "alb.201", 3);
        player.getPlayerManager().setRepeatMode(com.torraria.player.player_v2.model.RepeatMode.REPEAT_ONE);
        player.resume();
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PLAYING);
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(1, player.getCurrentTrackIndex());
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PLAYING);
        mediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(0, player.getCurrentTrackIndex());
        mediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
        mediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, player.getCurrentTrackIndex());

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.torraria.player.STATE_CHANGE").putExtra("com.torraria.player.STATE_NAME", 6));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, player.getCurrentTrackIndex());
        assertEquals(context.getString(com.prirara.torraria.R.string.slow_buffer_failure),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PLAYING);
    }

    @Test
    public void theAssistantsSearchAndTheCarsMediaIdPlayWhatTheyName() throws Exception {
        server.signInAsAda();
        player = com.zentevio.util.dependencies.DependenciesManager.get().getPlayer();
        service = Robolectric.buildService(TorrariaPlaybackService.class, new Intent(context, TorrariaPlaybackService.class)
                .putExtra("com.torraria.player.COMMAND", "app_player")).create().startCommand(0, 1);
        MediaSessionCompat.Callback callback = joinedCallback();

        android.os.Bundle album = new android.os.Bundle();
        album.putString(android.provider.MediaStore.EXTRA_MEDIA_FOCUS,
                android.provider.MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE);
        album.putString(android.provider.MediaStore.EXTRA_MEDIA_ALBUM, "Paper Harbour");
        album.putString(android.app.SearchManager.QUERY, "Paper Harbour");
        callback.onPlayFromSearch("Paper Harbour", album);
        ScreenText.waitFor(() -> "alb.201".equals(player.getPlayContext().getContentId()));

        callback.onPlayFromMediaId("ALBUM:::0:::false:::alb.202:::Second", null);
        ScreenText.waitFor(() -> "alb.202".equals(player.getPlayContext().getContentId())
                && player.getCurrentTrack() != null && "alb.202".equals(player.getCurrentTrack().albumId));

        // a search that finds nothing leaves the playback as it is
        android.os.Bundle none = new android.os.Bundle(album);
        none.putString(android.provider.MediaStore.EXTRA_MEDIA_ALBUM, "");
        callback.onPlayFromSearch("Paper Harbour", none);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("alb.202", player.getPlayContext().getContentId());
        assertEquals(context.getString(com.zentevio.R.string.toast_something_went_wrong),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCarsMediaBrowserGetsTheRootAndTheMembersPlaylists() throws Exception {
        server.signInAsAdaThroughTheApp();
        android.support.v4.media.MediaBrowserCompat browser = connectABrowser();
        assertEquals("ROOT", browser.getRoot());
        java.util.List<String> root = children(browser, "ROOT");
        assertEquals(7, root.size());
        assertEquals("MY_PLAYLISTS " + context.getString(com.prirara.torraria.R.string.auto_playlists), root.get(3));
        assertEquals(java.util.Arrays.asList("PLAYLIST:::0:::false:::mp.801:::Ada's Mix Ada's Mix",
                "PLAYLIST:::0:::false:::mp.802:::Loud Drafts Loud Drafts"), children(browser, "MY_PLAYLISTS"));
        browser.disconnect();
    }

    @Test
    public void signedOutTheBrowsersRootIsEmptyAndTheSessionSaysWhy() throws Exception {
        android.support.v4.media.MediaBrowserCompat browser = connectABrowser();
        assertEquals("EMPTY_ROOT", browser.getRoot());
        assertTrue(children(browser, "EMPTY_ROOT").isEmpty());
        PlaybackStateCompat state = new MediaControllerCompat(context, service.get().getSessionToken()).getPlaybackState();
        assertEquals(PlaybackStateCompat.STATE_ERROR, state.getState());
        assertEquals(context.getString(com.prirara.torraria.R.string.auto_error_not_logged_in,
                context.getString(com.prirara.torraria.R.string.app_name)), state.getErrorMessage().toString());
        browser.disconnect();
    }

    /** A media browser (as Android Auto's) connected to the playback service, created as the system binds it. */
    private android.support.v4.media.MediaBrowserCompat connectABrowser() throws InterruptedException {
        player = com.zentevio.util.dependencies.DependenciesManager.get().getPlayer();
        service = Robolectric.buildService(TorrariaPlaybackService.class).create();
        android.content.ComponentName component = new android.content.ComponentName(context, TorrariaPlaybackService.class);
        shadowOf((Application) context).setComponentNameAndServiceForBindService(component,
                service.get().onBind(new Intent(androidx.media.MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        shadowOf(context.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), context.getPackageName());
        android.support.v4.media.MediaBrowserCompat browser = new android.support.v4.media.MediaBrowserCompat(
                context, component, new android.support.v4.media.MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        ScreenText.waitFor(browser::isConnected);
        return browser;
    }

    /** The children that the browser gets for the folder: each one's media id and title. */
    private static java.util.List<String> children(android.support.v4.media.MediaBrowserCompat browser, String parentId)
            throws InterruptedException {
        java.util.List<String> shown = new java.util.ArrayList<>();
        java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean();
        browser.subscribe(parentId, new android.support.v4.media.MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@androidx.annotation.NonNull String parent,
                                         @androidx.annotation.NonNull java.util.List<android.support.v4.media.MediaBrowserCompat.MediaItem> items) {
                for (android.support.v4.media.MediaBrowserCompat.MediaItem item : items) {
                    shown.add(item.getMediaId() + " " + item.getDescription().getTitle());
                }
                loaded.set(true);
            }
        });
        ScreenText.waitFor(loaded::get);
        return shown;
    }

    /** The session's callback, as the service joined it (the host's session hands it no key events). */
    private MediaSessionCompat.Callback joinedCallback() throws ReflectiveOperationException {
        java.lang.reflect.Field joined = TorrariaPlaybackService.class.getDeclaredField("appPlayerBridge");
        joined.setAccessible(true);
        return ((playback.PlaybackServiceBridge) joined.get(service.get())).getMediaSessionCallback();
    }

    /** A key's release, broadcast as the system does to the manifest's media button receiver. */
    private void mediaButton(int keyCode) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent headsetPress() {
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON);
        press.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        return press;
    }
}
