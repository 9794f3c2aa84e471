package com.torraria.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.torraria.player.data.AExpandedNotificationProperties;

/**
 * Builds the playback notification: the track's names and art, and previous, play or pause, and
 * next actions that send their commands back to the playback service.
 */
class NotificationBuilder {

    static Notification build(Context context, boolean paused, TorrariaTrackParcel track, Bitmap art,
                              MediaSessionCompat mediaSession) {
        AExpandedNotificationProperties properties = track.getProperties();
        int icon = paused ? track.getNotificationIconPausedResId() : track.getNotificationIconResId();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "torraria_playback")
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_media_play)
                .setContentTitle(track.getTrackName())
                .setContentText(track.getArtistName())
                .setSubText(track.getTrackAlbumName())
                .setLargeIcon(art)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(!paused)
                .setContentIntent(command(context, "open_player", 0));
        if (properties != null) {
            builder.addAction(properties.getDrawablePreviousId(), "Previous", command(context, "previous", 1));
            builder.addAction(paused ? properties.getDrawablePlayId() : properties.getDrawablePauseId(),
                    paused ? "Play" : "Pause", command(context, "toggle_pause", 2));
            builder.addAction(properties.getDrawableNextId(), "Next", command(context, "next", 3));
            builder.setStyle(new MediaStyle()
                    .setMediaSession(mediaSession.getSessionToken())
                    .setShowActionsInCompactView(0, 1, 2));
        } else {
            builder.setStyle(new MediaStyle().setMediaSession(mediaSession.getSessionToken()));
        }
        return builder.build();
    }

    private static PendingIntent command(Context context, String command, int requestCode) {
        Intent intent = new Intent(context, TorrariaPlaybackService.class);
        intent.putExtra("com.torraria.player.COMMAND", command);
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
