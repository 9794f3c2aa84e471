package com.zentevio.playlist;

import android.content.Context;

import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's playlist change events: screens that show playlists register a listener while they
 * live, and the screens that create, edit, follow or add tracks to a playlist notify them. A
 * listener overrides only the events its screen reacts to.
 */
public final class PlaylistEvents {

    private static final List<PlaylistListener> LISTENERS = new CopyOnWriteArrayList<>();

    private PlaylistEvents() {
    }

    public static void register(PlaylistListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(PlaylistListener listener) {
        LISTENERS.remove(listener);
    }

    public static void addListener(PlaylistListener listener) {
        register(listener);
    }

    public static void removeListener(PlaylistListener listener) {
        unregister(listener);
    }

    /** A new playlist was saved on the server. */
    public static void notifyPlaylistCreated(Playlist2 playlist) {
        for (PlaylistListener listener : LISTENERS) {
            listener.onPlaylistCreated(playlist.getId());
            listener.onPlaylistAdded(playlist.getId());
        }
    }

    /** Tracks were added to an existing playlist. */
    public static void notifyPlaylistAdded(Playlist2 playlist) {
        for (PlaylistListener listener : LISTENERS) {
            listener.onTrackAdded(playlist.getId());
            listener.onTracksAdded(playlist.getId());
            listener.onPlaylistUpdated(playlist.getId(), playlist.getName(), playlist.getTrackCount());
        }
    }

    /** A playlist's name, privacy or image was saved. */
    public static void notifyPlaylistEdited(Playlist2 playlist) {
        for (PlaylistListener listener : LISTENERS) {
            listener.onPlaylistRenamed(playlist.getName());
            listener.onPlaylistUpdated(playlist.getId(), playlist.getName(), playlist.getTrackCount());
        }
    }

    /** A playlist shown in lists changed (followed, unfollowed, tracks added). */
    public static void notifyChanged(Playlist playlist) {
        for (PlaylistListener listener : LISTENERS) {
            listener.updatePlaylist(playlist);
            listener.onPlaylistSelected(playlist);
        }
    }

    public static void notifyChanged(Context context, Playlist playlist) {
        notifyChanged(playlist);
    }

    public interface PlaylistListener {

        default void onPlaylistCreated(String playlistId) {
        }

        default void onPlaylistAdded(String playlistId) {
        }

        default void onPlaylistAdded(Playlist playlist) {
        }

        default void onPlaylistRemoved(Playlist playlist) {
        }

        default void onPlaylistDeleted(String playlistId) {
        }

        default void onPlaylistUpdated(String playlistId, String playlistName, int trackCount) {
        }

        default void onPlaylistRenamed(String newPlaylistName) {
        }

        default void onPlaylistPrivacyChanged(Playlist playlist) {
        }

        default void updatePlaylist(Playlist playlist) {
        }

        default void onPlaylistSelected(Playlist playlist) {
        }

        default void onPlaylistSelected(String playlistId) {
        }

        default void onTrackAdded(String playlistId) {
        }

        default void onTracksAdded(String playlistId) {
        }

        default void onTrackRemoved(String trackId) {
        }

        default void onTrackSelected(Playlist playlist) {
        }

        default void onTrackDeselected(Playlist playlist) {
        }

        default void onTrackDownloaded(Playlist playlist) {
        }

        default void onDownloadComplete(Playlist playlist) {
        }

        default void onDownloadFailed(String id) {
        }

        default void onDownloadProgress(String id, String playlistId, int percentage) {
        }

        default void onDownloadRemoved(String id) {
        }

        default void onItemRemoved(String id) {
        }

        default void onItemsAdded(String id, String name, int tracksAdded) {
        }

        default void onAddSuccess(String playlistId) {
        }

        default void onFilterChanged(String playlistId) {
        }

        default void onFilterCleared(String playlistId) {
        }

        default void onErrorShown(String message) {
        }

        default void onUserAdded(String userId) {
        }

        default void onUserRemoved(String userId) {
        }

        default void onUserUpdated(String userId) {
        }

        default void onUserBlocked(String userId) {
        }

        /** A track was taken off a playlist, at this index. */
        default void onTrackRemoved(String trackId, String playlistId, int index) {
        }

        /** A playlist's tracks were reordered or removed in the edit screen. */
        default void onPlaylistTracksEdited(String playlistId) {
        }

        /** Base for listeners that override a few events. */
        class Adapter implements PlaylistListener {
        }
    }
}
