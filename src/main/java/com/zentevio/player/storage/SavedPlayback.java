package com.zentevio.player.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.torraria.player.player_v2.model.RepeatMode;
import com.zentevio.player.playcontext.PlayContext;

import java.util.List;

/**
 * A stored playback to restore: the queue in its order, the shuffled order when shuffle was on,
 * the current index and position, the repeat mode and the context it came from.
 */
public class SavedPlayback {

    private final PlayContext playContext;
    private final List<PlayerTrack> originalTracks;
    private final List<PlayerTrack> shuffledTracks;
    private final int index;
    private final long seekTime;
    private final RepeatMode repeatMode;

    public SavedPlayback(PlayContext playContext, List<PlayerTrack> originalTracks,
            @Nullable List<PlayerTrack> shuffledTracks, int index, long seekTime, RepeatMode repeatMode) {
        this.playContext = playContext;
        this.originalTracks = originalTracks;
        this.shuffledTracks = shuffledTracks;
        this.index = index;
        this.seekTime = seekTime;
        this.repeatMode = repeatMode;
    }

    /**
     * Valid when there is a context, a non-empty queue and an index inside it.
     */
    public boolean isValid() {
        return playContext != null && originalTracks != null && !originalTracks.isEmpty()
                && index >= 0 && index < originalTracks.size() && repeatMode != null;
    }

    public PlayContext getPlayContext() {
        return playContext;
    }

    @NonNull
    public List<PlayerTrack> getOriginalTracks() {
        return originalTracks;
    }

    @Nullable
    public List<PlayerTrack> getShuffledTracks() {
        return shuffledTracks;
    }

    public int getIndex() {
        return index;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }
}
