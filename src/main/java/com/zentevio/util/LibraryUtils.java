/*
 * Announces library additions and removals as local broadcasts that LibraryEvents receivers hear.
 * Each public method sends its specific action and then the general library-changed action, both
 * carrying only the content id. The station calls take their context from ContextHolder; the rest
 * use the caller's.
 */
package com.zentevio.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevio.content.Album;
import com.zentevio.content.Track;

import appcontext.ContextHolder;
import common.BroadcastRegistrar;

/**
 * Tells the screens that the member's library changed: content was added to it or removed from it
 * (the library and content receivers of {@link BroadcastRegistrar} hear it).
 */
public final class LibraryUtils {

    private LibraryUtils() {
    }

    private static void notifyChanged(Context context, String action, String contentId) {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context.getApplicationContext());
        broadcasts.sendBroadcast(new Intent(action).putExtra(BroadcastRegistrar.EXTRA_CONTENT_ID, contentId));
        // Queued second, so a receiver on both actions hears the specific one first. For example,
        // addTrack with id t1 sends CONTENT_ADDED(t1) and then LIBRARY_CHANGED(t1).
        broadcasts.sendBroadcast(new Intent(BroadcastRegistrar.ACTION_LIBRARY_CHANGED).putExtra(BroadcastRegistrar.EXTRA_CONTENT_ID, contentId));
    }

    public static void addStation(String stationId) {
        notifyChanged(ContextHolder.get(), BroadcastRegistrar.ACTION_CONTENT_ADDED, stationId);
    }

    public static void removeStation(String stationId) {
        notifyChanged(ContextHolder.get(), BroadcastRegistrar.ACTION_CONTENT_REMOVED, stationId);
    }

    public static void addAlbum(Context context, Album album) {
        // Albums go out as ALBUMS_ADDED rather than CONTENT_ADDED, so content-change receivers
        // don't hear them.
        notifyChanged(context, BroadcastRegistrar.ACTION_ALBUMS_ADDED, album.getId());
    }

    public static void addTrack(Context context, Track track) {
        notifyChanged(context, BroadcastRegistrar.ACTION_CONTENT_ADDED, track.getId());
    }

    public static void removeTrack(Context context, String trackId) {
        notifyChanged(context, BroadcastRegistrar.ACTION_CONTENT_REMOVED, trackId);
    }
}
