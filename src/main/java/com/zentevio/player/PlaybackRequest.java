/*
 * Carries what the player should play: the playable items, a starting index or id, an initial
 * offset, a seek time, a shuffle flag and whether playback begins at once. Requests are built only
 * through the nested Builder, which withBuilder returns with the index preset to
 * PlaybackConstants.DEFAULT_INDEX. Every item setter appends to one shared list, so different
 * kinds can be mixed, and a null list is ignored. equals and hashCode cover every field except
 * initialOffset.
 */
package com.zentevio.player;

import androidx.annotation.NonNull;

import com.zentevio.player.loader.PlayerTrackConvertible;
import com.zentevio.player.playcontext.PlayContext;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import atmos.AtmosTrack;
import com.torraria.service.network.types.v3.Video;
import playback.PlaybackConstants;

public class PlaybackRequest {
    public final int index;

    @NonNull
    public final List<PlayerTrackConvertible> convertibles;
    /**
     * May be null; equals compares it with Objects.equals.
     */
    public final String idToPlay;
    public final int initialOffset;

    @NonNull
    public final PlayContext playContext;
    public final boolean playWhenReady;
    public final long seekTime;
    public final boolean isShuffleOn;

    public static class Builder {
        private String idToPlay;
        private int index;
        @NonNull
        private final List<PlayerTrackConvertible> convertibles = new ArrayList<>();
        @NonNull
        private final PlayContext playContext;
        private int initialOffset = 0;
        /**
         * By default, playback starts when ready with a zero initial offset, and seekTime and
         * shuffle default to 0 and false.
         */
        private boolean playWhenReady = true;
        private long seekTime;
        private boolean isShuffleOn;

        private Builder(@NonNull PlayContext playContext) {
            this.playContext = playContext;
        }

        public Builder atmosTracks(List<AtmosTrack> list) {
            if (list == null) {
                return this;
            }
            // addAll compiles here because AtmosTrack, like Track and Video, is a
            // PlayerTrackConvertible.
            this.convertibles.addAll(list);
            return this;
        }

        @NonNull
        public PlaybackRequest build() {
            // The builder's own list is passed on without copying, so item calls made on this
            // builder after build also appear in the built request.
            return new PlaybackRequest(this.index, this.idToPlay, this.convertibles, this.initialOffset, this.playContext, this.playWhenReady, this.seekTime, this.isShuffleOn);
        }

        public Builder convertibles(List<PlayerTrackConvertible> list) {
            if (list == null) {
                return this;
            }
            this.convertibles.addAll(list);
            return this;
        }

        public Builder idToPlay(String idToPlay) {
            this.idToPlay = idToPlay;
            return this;
        }

        public Builder index(int index) {
            this.index = index;
            return this;
        }

        public Builder initialOffset(int initialOffset) {
            this.initialOffset = initialOffset;
            return this;
        }

        public Builder isShuffleOn(boolean isShuffleOn) {
            this.isShuffleOn = isShuffleOn;
            return this;
        }

        public Builder playWhenReady(boolean playWhenReady) {
            this.playWhenReady = playWhenReady;
            return this;
        }

        public Builder seekTime(long seekTime) {
            this.seekTime = seekTime;
            return this;
        }

        public Builder tracks(List<Track> list) {
            if (list == null) {
                return this;
            }
            this.convertibles.addAll(list);
            return this;
        }

        public Builder videos(List<Video> list) {
            if (list == null) {
                return this;
            }
            this.convertibles.addAll(list);
            return this;
        }
    }

    @NonNull
    public static Builder withBuilder(@NonNull PlayContext playContext) {
        // A request that never calls index keeps DEFAULT_INDEX rather than 0.
        return new Builder(playContext).index(PlaybackConstants.DEFAULT_INDEX);
    }

    private PlaybackRequest(int index, String idToPlay, @NonNull List<PlayerTrackConvertible> convertibles, int initialOffset, @NonNull PlayContext playContext, boolean playWhenReady, long seekTime, boolean isShuffleOn) {
        this.index = index;
        this.idToPlay = idToPlay;
        this.convertibles = convertibles;
        this.initialOffset = initialOffset;
        this.playContext = playContext;
        this.playWhenReady = playWhenReady;
        this.seekTime = seekTime;
        this.isShuffleOn = isShuffleOn;
    }

    @NonNull
    @Deprecated
    public static Builder withBuilder(@NonNull ContentItem content) {
        // Builds the context as for an item not in the library; unsupported content types throw
        // IllegalArgumentException.
        PlayContext playContext = NewPlayerUtils.createPlayContextForListeningHistory(content, false);
        return new Builder(playContext).index(PlaybackConstants.DEFAULT_INDEX);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PlaybackRequest request = (PlaybackRequest) obj;
        // Two requests that differ only in initialOffset are equal, and hashCode also leaves that
        // field out, so the two stay consistent.
        if (this.index != request.index || this.playWhenReady != request.playWhenReady || this.seekTime != request.seekTime || this.isShuffleOn != request.isShuffleOn || !Objects.equals(this.idToPlay, request.idToPlay) || !this.convertibles.equals(request.convertibles) || !this.playContext.equals(request.playContext)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.index * 31;
        String id = this.idToPlay;
        int hashCode = ((((i + (id != null ? id.hashCode() : 0)) * 31 + this.convertibles.hashCode()) * 31 + this.playContext.hashCode()) * 31 + (this.playWhenReady ? 1 : 0)) * 31;
        // The long seekTime is folded into an int by XOR of its high and low 32 bits, the same mix
        // that Long.hashCode uses.
        return (hashCode + (int) (this.seekTime ^ (this.seekTime >>> 32))) * 31 + (this.isShuffleOn ? 1 : 0);
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlaybackRequest{index=");
        sb.append(this.index);
        sb.append("idToPlay=");
        sb.append(this.idToPlay);
        sb.append(", convertibles=");
        sb.append(this.convertibles);
        sb.append(", playContext=");
        sb.append(this.playContext);
        sb.append(", playWhenReady=");
        sb.append(this.playWhenReady);
        sb.append(", seekTime=");
        sb.append(this.seekTime);
        sb.append(", isShuffleOn=");
        sb.append(this.isShuffleOn);
        sb.append("}");
        return sb.toString();
    }

}
