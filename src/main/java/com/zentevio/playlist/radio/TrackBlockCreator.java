package com.zentevio.playlist.radio;

import com.zentevio.content.Track;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.net.NetworkCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.core.Observable;

/**
 * Builds a playlist radio in blocks. Each block takes the next of the playlist's own tracks (a
 * shuffled round through the playlist, then another) and adds suggested tracks like them, as many
 * as the chosen variety asks (PlaylistRadioVarietyStore), spread through the block. A suggestion
 * that the playlist holds or that is already queued (setExistingTracks, earlier blocks) is left out.
 */
public class TrackBlockCreator {

    static final int BLOCK_SIZE = 10;

    private final String playlistId;
    /** The playlist's tracks; null until loaded (or after release). */
    private List<Track> playlistTracks;
    /** The playlist's tracks not yet taken in this round. */
    private final LinkedList<Track> round = new LinkedList<>();
    /** The ids of the suggested tracks queued, so none comes twice. */
    private final Set<String> queuedIds = new HashSet<>();

    public TrackBlockCreator(String playlistId) {
        this.playlistId = playlistId;
    }

    /** The playlist's tracks changed: the next blocks take them, in a new round. */
    public synchronized void setTracks(List<Track> tracks) {
        playlistTracks = new ArrayList<>(tracks);
        round.clear();
    }

    /** The tracks still queued (the variety changed): suggestions don't repeat them. */
    public synchronized void setExistingTracks(List<PlaylistTrack> tracks) {
        queuedIds.clear();
        for (PlaylistTrack playlistTrack : tracks) {
            queuedIds.add(playlistTrack.track.getTrackId());
        }
    }

    public synchronized void release() {
        playlistTracks = null;
        round.clear();
        queuedIds.clear();
    }

    /** The next block: loads the playlist's tracks first when they aren't known yet. */
    public Observable<List<PlaylistTrack>> nextBlock() {
        return loadPlaylistTracks().flatMap(tracks -> {
            int recommendedCount = BLOCK_SIZE * PlaylistRadioVarietyStore.getInstance().getVariety().recommendedPercentage / 100;
            final List<Track> own = takeOwnTracks(BLOCK_SIZE - recommendedCount);
            if (recommendedCount == 0 || own.isEmpty()) {
                return Observable.just(mix(own, Collections.<Track>emptyList()));
            }
            return Observable.create(emitter -> ServiceRegistry.getTrackService().getSimilarTracks(own,
                    new NetworkCallback<List<Track>>() {
                        @Override
                        public void onSuccess(List<Track> similar) {
                            emitter.onNext(mix(own, pickSuggestions(similar, recommendedCount)));
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Exception exception) {
                            // No suggestions this time: the block holds the playlist's tracks.
                            emitter.onNext(mix(own, Collections.<Track>emptyList()));
                            emitter.onComplete();
                        }
                    }));
        });
    }

    private Observable<List<Track>> loadPlaylistTracks() {
        synchronized (this) {
            if (playlistTracks != null) {
                return Observable.just(playlistTracks);
            }
        }
        return ServiceRegistry.getPlaylistService().getTracks(playlistId).take(1).doOnNext(this::setTracks);
    }

    private synchronized List<Track> takeOwnTracks(int count) {
        List<Track> taken = new ArrayList<>();
        if (playlistTracks == null || playlistTracks.isEmpty()) {
            return taken;
        }
        int wanted = Math.min(count, playlistTracks.size());
        while (taken.size() < wanted) {
            if (round.isEmpty()) {
                List<Track> shuffled = new ArrayList<>(playlistTracks);
                Collections.shuffle(shuffled);
                round.addAll(shuffled);
            }
            taken.add(round.removeFirst());
        }
        return taken;
    }

    private synchronized List<Track> pickSuggestions(List<Track> similar, int count) {
        Set<String> playlistIds = new HashSet<>();
        if (playlistTracks != null) {
            for (Track track : playlistTracks) {
                playlistIds.add(track.getTrackId());
            }
        }
        List<Track> picked = new ArrayList<>();
        for (Track track : similar) {
            if (picked.size() == count) {
                break;
            }
            if (!playlistIds.contains(track.getTrackId()) && queuedIds.add(track.getTrackId())) {
                picked.add(track);
            }
        }
        return picked;
    }

    /** The playlist's tracks with the suggestions spread evenly between them. */
    private static List<PlaylistTrack> mix(List<Track> own, List<Track> suggested) {
        List<PlaylistTrack> block = new ArrayList<>();
        int step = suggested.isEmpty() ? 0 : Math.max(1, own.size() / suggested.size());
        int next = 0;
        for (int i = 0; i < own.size(); i++) {
            block.add(new PlaylistTrack(own.get(i), false));
            if (step > 0 && (i + 1) % step == 0 && next < suggested.size()) {
                block.add(new PlaylistTrack(suggested.get(next++), true));
            }
        }
        while (next < suggested.size()) {
            block.add(new PlaylistTrack(suggested.get(next++), true));
        }
        return block;
    }
}
