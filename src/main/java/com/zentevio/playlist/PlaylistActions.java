package com.zentevio.playlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zentevio.content.Playlist2;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.profile.Profile;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.reporting.event.screen.Screen;

import common.Analytics;
import common.TrackingEvent;

/**
 * What the playlist screens do with one playlist beyond its list: the owner line of its header
 * and its dialogs.
 */
public final class PlaylistActions {

    static final String ACTION_OPEN_OWNER = "openPlaylistOwner";

    private PlaylistActions() {
    }

    /**
     * Shows who owns the playlist (name and picture) in container; a tap opens the owner's
     * profile. The member's own playlists, and playlists without a known owner, show no owner.
     */
    public static void bindOwnerProfile(final Activity activity, Playlist2 playlist, boolean isOwner, View container,
                                        TextView nameView, ProfileImageView imageView, final Screen screen) {
        final Profile owner = playlist.getOwner();
        if (isOwner || owner == null) {
            container.setVisibility(View.GONE);
            container.setOnClickListener(null);
            return;
        }
        container.setVisibility(View.VISIBLE);
        nameView.setText(owner.getDisplayName());
        imageView.loadProfile(owner);
        container.setOnClickListener(v -> {
            Analytics.track(new TrackingEvent(screen, ACTION_OPEN_OWNER));
            activity.startActivity(BaseProfileActivity.createIntentForProfile(activity, owner));
        });
    }

    /** The owner line, with the owner's badge shown beside it when the owner line shows. */
    public static void bindOwnerProfile(Activity activity, Playlist2 playlist, boolean isOwner, View container,
                                        TextView nameView, ProfileImageView imageView, View badge, Screen screen) {
        bindOwnerProfile(activity, playlist, isOwner, container, nameView, imageView, screen);
        badge.setVisibility(container.getVisibility());
    }

    /** A message with one OK button, which runs onConfirm. */
    public static void showDialog(Activity activity, int messageResId, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(activity).setMessage(messageResId).setPositiveButton(android.R.string.ok, onConfirm).show();
    }

    /**
     * Offers the playlist to the apps that send text: its name and its rhap: link, which the app's
     * RhapProtocolHandlerActivity opens.
     */
    public static void share(Activity activity, Playlist2 playlist) {
        String link = new Uri.Builder().scheme("rhap").authority("content").appendQueryParameter("id", playlist.getId())
                .build().toString();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, playlist.getName());
        send.putExtra(Intent.EXTRA_TEXT, playlist.getName() + "\n" + link);
        activity.startActivity(Intent.createChooser(send, playlist.getName()));
    }

    /** A playlist was made on the service (from a list's tracks): the playlist lists hear of it. */
    public static void onPlaylistCreated(Playlist2 playlist) {
        PlaylistEvents.notifyPlaylistCreated(playlist);
    }

    /** The playlist's saved copy was changed on the device: the screens that show it load it again (on the main thread). */
    public static void markAsChanged(String playlistId) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> navigation.PlaylistNavigator.navigate(playlistId));
    }
}
