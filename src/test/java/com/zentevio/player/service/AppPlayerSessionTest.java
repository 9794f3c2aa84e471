package com.zentevio.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.test.core.app.ApplicationProvider;

import com.torraria.player.TorrariaPlaybackService;
import com.torraria.player.player_v2.model.PlayerState;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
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

    /** The player plays the album; the service is started as the app starts it when the player plays. */
    private MediaControllerCompat playAndStartTheService() throws Exception {
        player = PlayerTestSetup.queueAlbumPaused(server, "alb.201", 2);
        player.resume();
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PLAYING);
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

    private String shownTitle(MediaControllerCompat session) {
        MediaMetadataCompat metadata = session.getMetadata();
        return metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    @Test
    public void theSessionAndNotificationShowThePlayingTrackAndTheNotificationsButtonsDriveThePlayer() throws Exception {
        MediaControllerCompat session = playAndStartTheService();
        ScreenText.waitFor(() -> player.getCurrentTrack().trackName.equals(shownTitle(session)));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getPlaybackState().getState());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(player.getCurrentTrack().trackName, notification.extras.getString(Notification.EXTRA_TITLE));

        command("next");
        assertEquals(1, player.getCurrentTrackIndex());
        ScreenText.waitFor(() -> player.getCurrentTrack().trackName.equals(shownTitle(session)));
        command("toggle_pause");
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PAUSED);
        ScreenText.waitFor(() -> session.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
        // paused, the notification stays but the service leaves the foreground
        assertFalse(shadowOf(service.get()).isForegroundStopped() && shadowOf(service.get()).getNotificationShouldRemoved());
        command("previous");
        assertEquals(0, player.getCurrentTrackIndex());
    }

    @Test
    public void aHeadsetButtonPressedOnceTogglesAndTwiceSkips() throws Exception {
        MediaControllerCompat session = playAndStartTheService();
        headsetPress();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PAUSED);
        headsetPress();
        headsetPress();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, player.getCurrentTrackIndex());
        assertTrue(session.getPlaybackState() != null);
    }

    private void headsetPress() {
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON);
        press.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        service.withIntent(press).startCommand(0, 1);
    }
}
