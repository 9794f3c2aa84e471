/*
 * Fills a playlist's list row from the playlist: the title view gets its name, the subtitle view a
 * pluralised track count, prefixed with the owner's name when one is shown, and the row's content
 * description gets reportingLabel.
 */
package binders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.content.Playlist2;
import com.zentevio.profile.Profile;

/** A playlist's row: its name, and beneath it its owner (unless hidden) and its track count. */
public final class PlaylistItemBinder {

    private PlaylistItemBinder() {
    }

    public static void bind(Context context, boolean hideOwner, Playlist2 playlist, View view, String reportingLabel) {
        ((TextView) view.findViewById(R.id.content_list_item_title)).setText(playlist.getName());
        Profile owner = playlist.getOwner();
        // The count is passed twice, once to pick the plural form and once as the format argument,
        // so 1 uses the singular string and 12 the plural.
        String tracks = context.getResources().getQuantityString(R.plurals.profile_playlist_tracks,
                playlist.getTrackCount(), playlist.getTrackCount());
        ((TextView) view.findViewById(R.id.content_list_item_subtitle)).setText(
                hideOwner || owner == null ? tracks : context.getString(R.string.profile_playlist_owner_tracks,
                        owner.getName(), tracks));
        view.setContentDescription(reportingLabel);
    }
}
