/*
 * Two builders make the same media notification on channel torraria_playback: one from a
 * TorrariaTrackParcel and its art, and one from a media session's metadata. Tapping either sends
 * open_player, and any action buttons send previous, toggle_pause or next. Each of these is a
 * PendingIntent that starts TorrariaPlaybackService with a COMMAND extra. The paused flag chooses
 * the play or pause icon and label, and whether the notification can be swiped away.
 */
package com.torraria.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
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
        // Without properties, the parcel path shows no action buttons, only the session style.
        AExpandedNotificationProperties properties = track.getProperties();
        // The paused and playing icons come from the track; a 0 id means none was set, and the
        // platform play icon is used instead.
        int icon = paused ? track.getNotificationIconPausedResId() : track.getNotificationIconResId();
        // Ongoing only while playing, so a paused notification can be dismissed.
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
            // The action order fixes the indexes the compact view uses: 0 previous, 1 play or
            // pause, 2 next.
            builder.addAction(properties.getDrawablePreviousId(), "Previous", command(context, "previous", 1));
            builder.addAction(paused ? properties.getDrawablePlayId() : properties.getDrawablePauseId(),
                    paused ? "Play" : "Pause", command(context, "toggle_pause", 2));
            builder.addAction(properties.getDrawableNextId(), "Next", command(context, "next", 3));
            // The compact view shows all three actions by those indexes, so reordering the
            // addAction calls changes which buttons appear here.
            builder.setStyle(new MediaStyle()
                    .setMediaSession(mediaSession.getSessionToken())
                    .setShowActionsInCompactView(0, 1, 2));
        } else {
            // Compact indexes are left out because no actions exist for them to point at.
            builder.setStyle(new MediaStyle().setMediaSession(mediaSession.getSessionToken()));
        }
        return builder.build();
    }

    /**
     * The notification of the app's player, from the track that its media session shows; its actions
     * go to the session's transport controls through the same commands.
     */
    static Notification build(Context context, boolean paused, MediaMetadataCompat track,
                              MediaSessionCompat mediaSession) {
        // The icons come from the app's own resources rather than from the track, so every action
        // is always present.
        return new NotificationCompat.Builder(context, "torraria_playback")
                .setSmallIcon(com.zentevio.R.drawable.ic_notification)
                .setContentTitle(track.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .setContentText(track.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                .setSubText(track.getString(MediaMetadataCompat.METADATA_KEY_ALBUM))
                .setLargeIcon(track.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(!paused)
                .setContentIntent(command(context, "open_player", 0))
                .addAction(com.zentevio.R.drawable.notif_prev_up, "Previous", command(context, "previous", 1))
                .addAction(paused ? com.zentevio.R.drawable.notif_play_up : com.zentevio.R.drawable.notif_pause_up,
                        paused ? "Play" : "Pause", command(context, "toggle_pause", 2))
                .addAction(com.zentevio.R.drawable.notif_next_up, "Next", command(context, "next", 3))
                .setStyle(new MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2))
                .build();
    }

    /**
     * Each command has its own request code (0 to 3). Intents that differ only in extras count as
     * equal, so with one shared code FLAG_UPDATE_CURRENT would overwrite the extra and every
     * button would send the last command. FLAG_IMMUTABLE stops the intent from being filled in by
     * whoever sends it.
     */
    private static PendingIntent command(Context context, String command, int requestCode) {
        Intent intent = new Intent(context, TorrariaPlaybackService.class);
        intent.putExtra("com.torraria.player.COMMAND", command);
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
