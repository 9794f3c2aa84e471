package com.zentevio.player.cast;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.NotificationAction;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.PlayerController;
import com.zentevio.player.PlayerTestSetup;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cast options that the manifest's provider gives the Cast framework: its notification opens CastTargetActivity,
 * and its skip actions, delivered to the media intent receiver that the options name, skip the app's player.
 */
@RunWith(RobolectricTestRunner.class)
public class CastMediaIntentReceiverTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theCastNotificationsSkipActionsSkipThePlayer() throws Exception {
        PlayerController player = PlayerTestSetup.queueAlbumPaused(server, "alb.201", 2);

        Context app = ApplicationProvider.getApplicationContext();
        CastOptions options = CastContext.getSharedInstance(app).getCastOptions();
        NotificationOptions notification = options.getCastMediaOptions().getNotificationOptions();
        assertEquals(CastTargetActivity.class.getName(), notification.getTargetActivityClassName());
        List<NotificationAction> actions = notification.getNotificationActionsProvider().getNotificationActions();
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(
                options.getCastMediaOptions().getMediaIntentReceiverClassName()).getDeclaredConstructor().newInstance();

        // the actions in order: previous, play/pause, next, stop casting; each skip is read before the main looper
        // runs again, since the album's short tracks may end and move the player on by themselves
        receiver.onReceive(app, new Intent(actions.get(2).getAction()));
        assertEquals(1, player.getCurrentTrackIndex());

        receiver.onReceive(app, new Intent(actions.get(0).getAction()));
        assertEquals(0, player.getCurrentTrackIndex());
    }
}
