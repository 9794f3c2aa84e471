/*
 * Registers and unregisters local-broadcast receivers for the library's events. Every public
 * register method funnels into the private varargs register. That method builds one receiver whose
 * onReceive unpacks the content id, the other id and the index and hands them to the listener,
 * plus a filter holding each given action. The caller keeps the returned receiver and passes it to
 * unregisterReceivers when done, since nothing here tracks it.
 */
package com.zentevio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.BroadcastRegistrar;

/**
 * The library's local broadcasts (BroadcastRegistrar's actions) under the names the screens and
 * the player listen by. A listener hears the changed content's id (extra "contentId"), a second id
 * that the change concerns, such as the album of a track (extra "otherContentId"), and a number
 * (extra "index": a position or a state). Each register method returns its receiver for
 * {@link #unregisterReceivers}.
 */
public final class LibraryEvents {

    /**
     * When a broadcast sets neither of these extras, listeners get a null other id and an index of
     * -1.
     */
    public static final String EXTRA_OTHER_CONTENT_ID = "otherContentId";
    public static final String EXTRA_INDEX = "index";

    /** A track left the stored tracks of a cached station. */
    public static final String ACTION_CACHED_STATION_TRACK_REMOVED = "com.prirara.radio.CACHED_STATION_TRACK_REMOVED";
    /** All favorites were removed at once. */
    public static final String ACTION_FAVORITES_CLEARED = "com.prirara.library.FAVORITES_CLEARED";

    private LibraryEvents() {
    }

    /**
     * Receives the three extras of one broadcast, whichever of the filter's actions it carried.
     * The action itself is not passed on, so a listener on several actions cannot tell them apart.
     */
    public interface LibraryEventListener {
        void run(String contentId, String otherContentId, int index);
    }

    /**
     * Each call makes a new receiver and registration, so registering twice delivers each
     * broadcast twice until both returned receivers are unregistered.
     */
    private static BroadcastReceiver register(Context context, final LibraryEventListener listener, String... actions) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Missing string extras arrive as null and a missing index as -1. A LibraryUtils
                // broadcast is one example, since it carries only the content id.
                listener.run(intent.getStringExtra(BroadcastRegistrar.EXTRA_CONTENT_ID),
                        intent.getStringExtra(EXTRA_OTHER_CONTENT_ID), intent.getIntExtra(EXTRA_INDEX, -1));
            }
        };
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return receiver;
    }

    private static BroadcastReceiver register(Context context, final Runnable task, String action) {
        // Adapts a Runnable for events whose extras don't matter: the ids and the index are
        // dropped.
        return register(context, (contentId, otherContentId, index) -> task.run(), action);
    }

    // Downloads.

    public static BroadcastReceiver registerDownloadReceiver(Context context, LibraryEventListener listener) {
        return register(context, listener, BroadcastRegistrar.ACTION_DOWNLOAD_STATUS_CHANGED);
    }

    // Tracks.

    public static BroadcastReceiver registerContentChangeReceiver(Context context, LibraryEventListener listener) {
        // One receiver hears both additions and removals, and the listener gets the same kind of
        // arguments for either.
        return register(context, listener, BroadcastRegistrar.ACTION_CONTENT_ADDED, BroadcastRegistrar.ACTION_CONTENT_REMOVED);
    }

    public static BroadcastReceiver registerLibraryTrackAddedListener(Context context, LibraryEventListener listener) {
        return register(context, listener, BroadcastRegistrar.ACTION_CONTENT_ADDED);
    }

    public static BroadcastReceiver registerLibraryTrackRemovedListener(Context context, LibraryEventListener listener) {
        return register(context, listener, BroadcastRegistrar.ACTION_CONTENT_REMOVED);
    }

    public static BroadcastReceiver registerCachedStationTrackRemovedListener(Context context, LibraryEventListener listener) {
        return register(context, listener, ACTION_CACHED_STATION_TRACK_REMOVED);
    }

    // Albums and artists.

    /** The album with this id changed (its tracks, its download). */
    public static BroadcastReceiver registerAlbumReceiver(Context context, final String albumId, final Runnable task) {
        // Only broadcasts whose content id equals albumId run the task. A null albumId matches
        // none, and the other id and the index are ignored.
        return register(context, (contentId, otherContentId, index) -> {
            if (albumId != null && albumId.equals(contentId)) {
                task.run();
            }
        }, BroadcastRegistrar.ACTION_ALBUM_CHANGED);
    }

    public static BroadcastReceiver registerLibraryAlbumAddedListener(Context context, LibraryEventListener listener) {
        return register(context, listener, BroadcastRegistrar.ACTION_ALBUMS_ADDED);
    }

    public static BroadcastReceiver registerLibraryAlbumRemovedListener(Context context, LibraryEventListener listener) {
        return register(context, listener, BroadcastRegistrar.ACTION_ALBUMS_REMOVED);
    }

    public static BroadcastReceiver registerArtistRemovedListener(Context context, LibraryEventListener listener) {
        return register(context, listener, BroadcastRegistrar.ACTION_ARTISTS_REMOVED);
    }

    // The whole library.

    public static BroadcastReceiver registerLibraryReceiver(Context context, Runnable task) {
        // Both library-changed registrations hear the broadcast that LibraryUtils sends after each
        // of its adds and removals, so they fire once per change besides the specific action.
        return register(context, task, BroadcastRegistrar.ACTION_LIBRARY_CHANGED);
    }

    public static BroadcastReceiver registerLibraryChangedListener(Context context, LibraryEventListener listener) {
        return register(context, listener, BroadcastRegistrar.ACTION_LIBRARY_CHANGED);
    }

    // Favorites.

    public static BroadcastReceiver registerFavoritesChangedListener(Context context, LibraryEventListener listener) {
        // Additions, removals and the clear-all action reach one listener, which cannot tell them
        // apart from its arguments alone.
        return register(context, listener, BroadcastRegistrar.ACTION_FAVORITES_ADDED, BroadcastRegistrar.ACTION_FAVORITES_REMOVED,
                ACTION_FAVORITES_CLEARED);
    }

    public static BroadcastReceiver registerFavoriteRemovedListener(Context context, LibraryEventListener listener) {
        return register(context, listener, BroadcastRegistrar.ACTION_FAVORITES_REMOVED);
    }

    public static BroadcastReceiver registerFavoritesClearedListener(Context context, LibraryEventListener listener) {
        return register(context, listener, ACTION_FAVORITES_CLEARED);
    }

    /** Unregisters the given receivers; null ones (never registered) are skipped. */
    public static void unregisterReceivers(Context context, BroadcastReceiver... receivers) {
        // Receivers for any actions can be mixed in one call, since each is removed from the same
        // LocalBroadcastManager looked up here.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        for (BroadcastReceiver receiver : receivers) {
            if (receiver != null) {
                manager.unregisterReceiver(receiver);
            }
        }
    }
}
