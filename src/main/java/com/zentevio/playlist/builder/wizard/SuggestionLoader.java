/*
 * Sends one request for up to ten suggested tracks, built from zero, one or two seeds, through the
 * tagging service, and reports the outcome to a Callback. load reads the builder's picks and the
 * pending declined tracks each time it is called, so every call excludes whatever was picked or
 * declined up to that moment.
 */
package com.zentevio.playlist.builder.wizard;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.playlist.builder.blacklist.PendingTracksForBlacklist;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggested tracks for the playlist being built, like its seed tracks: the declined tracks still pending go to the
 * service's blacklist first, and neither they nor the tracks already picked are suggested.
 */
public class SuggestionLoader {
    /**
     * Number of tracks asked for in each request.
     */
    private static final int COUNT = 10;

    public interface Callback {
        void onTracksLoaded(List<Track> tracks);

        void onLoadFailed();
    }

    /**
     * Seeds in order, primary first; a null seed is skipped, so (null, "b") gives ["b"] and two
     * nulls give an empty list.
     */
    private final List<String> seeds = new ArrayList<>();
    private final PendingTracksForBlacklist blacklist;

    public SuggestionLoader(String primarySeed, String secondarySeed, PendingTracksForBlacklist blacklist) {
        for (String seed : new String[]{primarySeed, secondarySeed}) {
            if (seed != null) {
                seeds.add(seed);
            }
        }
        this.blacklist = blacklist;
    }

    public void load(final Callback callback) {
        // Copied into a fresh list so that adding the declined ids below changes only this list,
        // not the one toIds returned.
        final List<String> exclude = new ArrayList<>(ContentItem.toIds(BuilderSessionManager.getInstance().getTracks()));
        exclude.addAll(blacklist.getTrackIds());
        // The ids are read before pushToServer is called, so this request excludes them whatever
        // the push later does to the pending list.
        blacklist.pushToServer();
        DependenciesManager.get().getServices().getTaggingService().getTrackSuggestions(seeds, exclude, COUNT,
                new NetworkCallback<List<Track>>() {
                    @Override
                    public void onSuccess(List<Track> tracks) {
                        callback.onTracksLoaded(tracks);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // The exception is dropped here, so the callback only learns that loading
                        // failed.
                        callback.onLoadFailed();
                    }
                });
    }
}
