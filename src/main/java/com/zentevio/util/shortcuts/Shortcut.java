/*
 * Enumerates the app shortcuts, each pairing an id, an icon drawable, a label string resource and
 * a reporting name with the intent that opens its screen. Callers choose between an online intent,
 * which every constant must supply, and an offline intent, which defaults to null and which only
 * MY_PLAYLISTS and FAVORITES override.
 */
package com.zentevio.util.shortcuts;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zentevio.R;
import com.zentevio.activity.BrowseGenresActivity;
import com.zentevio.activity.MyFavoritesActivity;
import com.zentevio.listeninghistory.ListeningHistoryActivity;
import com.zentevio.playlist.myplaylists.DownloadedPlaylistsActivity;
import com.zentevio.playlist.myplaylists.MyPlaylistsActivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.UiUtils;

public enum Shortcut {

    RECENTLY_PLAYED("recentlyPlayedShortcut",
        R.drawable.im_shortcut_recently_played,
        R.string.shortcut_recently_played,
        "Recently Played") {
            @NonNull
            @Override
            public Intent createOnlineModeIntent(Context context) {
                Intent i = new Intent(context, ListeningHistoryActivity.class);
                // Tells the listening history screen to start playing its first track when it is
                // opened from this shortcut.
                i.putExtra("playFirstTrack", true);
                return i;
            }
        },

    MY_PLAYLISTS("myPlaylistsShortcut",
        R.drawable.im_shortcut_my_playlist,
        R.string.shortcut_my_playlists,
        "My Playlists") {
            @Override
            public Intent createOfflineModeIntent(Context context) {
                // Offline, this shortcut opens the downloaded-playlists screen instead of the full
                // playlist list.
                return new Intent(context, DownloadedPlaylistsActivity.class);
            }

            @NonNull
            @Override
            public Intent createOnlineModeIntent(Context context) {
                return new Intent(context, MyPlaylistsActivity.class);
            }
        },

    FAVORITES("myFavoritesShortcut",
        R.drawable.im_shortcut_favorite,
        R.string.shortcut_favorites,
        "Favorites") {
            // Both modes open the same screen with the same launch event name. showFavoritesInfo
            // (true online, false offline) has no effect: MyFavoritesActivity shows no such info.
            private Intent create(Context context, boolean showFavoritesInfo) {
                // Attaches the general shortcut launch event name as the screen-view source
                // through UiUtils.
                return UiUtils.addScreenViewSource(new Intent(context, MyFavoritesActivity.class), EventName.GENERAL_SHORTCUT_APP_LAUNCH.eventName);
            }

            @Override
            public Intent createOfflineModeIntent(Context context) {
                return create(context, false);
            }

            @NonNull
            @Override
            public Intent createOnlineModeIntent(Context context) {
                return create(context, true);
            }
        },

    SEARCH("searchShortcut",
        R.drawable.im_shortcut_search,
        R.string.search,
        "Search") {
            @NonNull
            @Override
            public Intent createOnlineModeIntent(Context context) {
                // Search opens the genre browsing screen, and because it has no offline override
                // it has no offline intent.
                return new Intent(context, BrowseGenresActivity.class);
            }
        };

    public final String id;
    public final int iconId;
    public final int textId;
    /**
     * id is a camel-case key, while reportingType holds the human-readable name.
     */
    public final String reportingType;

    Shortcut(String id, int iconId, int textId, String reportingType) {
        this.id = id;
        this.iconId = iconId;
        this.textId = textId;
        this.reportingType = reportingType;
    }

    public Intent createOfflineModeIntent(Context context) {
        // This is the default for constants without an offline screen; RECENTLY_PLAYED and SEARCH
        // keep it, so callers must handle null.
        return null;
    }

    /**
     * This method is abstract and non-null, so each constant must provide an online target.
     */
    @NonNull
    public abstract Intent createOnlineModeIntent(Context context);

}
