/*
 * Models one playable item: identity, artist and album metadata, an artwork URL, duration, flags,
 * a media type, a list of stream formats, a source and genre ids. All fields are final; the
 * constructor stores the values it is given and derives hasAc4 from the formats at construction
 * time. Builder collects the optional values, defaulting the media type to TRACK, and passes them
 * to that constructor. isPlayable combines hasAc4 with the media type. equals and hashCode cover
 * every field, including the nested Source and Format values, so two tracks with the same uniqueId
 * but different metadata are not equal.
 */
package com.torraria.player.player_v2.model;

import java.util.List;
import java.util.Objects;

public class PlayerTrack {
    public final long uniqueId;
    public final String trackId;
    public final String trackName;
    public final String artistId;
    public final String artistName;
    public final String albumId;
    public final String albumName;
    public final String imageUrl;
    public final long duration;
    public final boolean isExplicit;
    public final boolean isAvailableInHiRes;
    public final MediaType mediaType;
    /**
     * Held by reference as passed in; null is allowed and is treated as having no formats by
     * detectAc4, equals and hashCode.
     */
    public final List<Format> formats;
    public final Source source;

    /**
     * Never passed in; true when any format's name equals AC4, ignoring case.
     */
    public final boolean hasAc4;

    public final List<String> genreIds;

    public PlayerTrack(long uniqueId,
                       String trackId,
                       String trackName,
                       String artistId,
                       String artistName,
                       String albumId,
                       String albumName,
                       String imageUrl,
                       long duration,
                       boolean isExplicit,
                       boolean isAvailableInHiRes,
                       MediaType mediaType,
                       List<Format> formats,
                       Source source,
                       List<String> genreIds) {
        this.uniqueId = uniqueId;
        this.trackId = trackId;
        this.trackName = trackName;
        this.artistId = artistId;
        this.artistName = artistName;
        this.albumId = albumId;
        this.albumName = albumName;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.isExplicit = isExplicit;
        this.isAvailableInHiRes = isAvailableInHiRes;
        this.mediaType = mediaType;
        this.formats = formats;
        this.source = source;
        // Must run after this.formats is assigned, since detectAc4 reads the field; run earlier,
        // it would see null and always give false.
        this.hasAc4 = detectAc4();
        this.genreIds = genreIds;
    }

    private boolean detectAc4() {
        if (formats != null) {
            for (Format format : formats) {
                // Comparing from the constant side tolerates a null format name; for example,
                // formats named "mp3" and "ac4" give true at the second entry.
                if ("AC4".equalsIgnoreCase(format.format))
                    return true;
            }
        }
        return false;
    }

    /**
     * equals and hashCode call methods on trackId, trackName and source without null checks, so
     * these required arguments must be non-null.
     */
    public static Builder builder(long uniqueId, String trackId, String trackName, Source source) {
        return new Builder(uniqueId, trackId, trackName, source);
    }

    // AC4 and 3D video tracks are not playable
    public boolean isPlayable() {
        // For example, a 2D live video or an audiobook chapter whose formats hold no AC4 entry
        // counts as playable.
        return !hasAc4 && !isVideo3DLive() && !isVideo3D();
    }

    public boolean isAudiobookChapter() {
        return mediaType == MediaType.AUDIOBOOK_CHAPTER;
    }

    /**
     * Delegates to MediaType, so every non-audio type, live or not, counts as video; mediaType
     * must be non-null here and in hashCode, which the Builder default of TRACK ensures unless
     * setMediaType gets null.
     */
    public boolean isVideo() {
        return mediaType.isVideo();
    }

    public boolean isVideo2D() {
        return mediaType == MediaType.VIDEO_2D;
    }

    public boolean isVideo2DLive() {
        return mediaType == MediaType.VIDEO_2D_LIVE;
    }

    public boolean isVideo3D() {
        return mediaType == MediaType.VIDEO_3D;
    }

    public boolean isVideo3DLive() {
        return mediaType == MediaType.VIDEO_3D_LIVE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayerTrack that = (PlayerTrack) o;

        // Primitive fields are compared before strings and lists; trackId, trackName and source
        // are compared directly, while the other reference fields go through Objects.equals and
        // may be null.
        if (uniqueId != that.uniqueId) return false;
        if (duration != that.duration) return false;
        if (isExplicit != that.isExplicit) return false;
        if (isAvailableInHiRes != that.isAvailableInHiRes) return false;
        if (hasAc4 != that.hasAc4) return false;
        if (!trackId.equals(that.trackId)) return false;
        if (!trackName.equals(that.trackName)) return false;
        if (!Objects.equals(artistId, that.artistId)) return false;
        if (!Objects.equals(artistName, that.artistName)) return false;
        if (!Objects.equals(albumId, that.albumId)) return false;
        if (!Objects.equals(albumName, that.albumName)) return false;
        if (!Objects.equals(imageUrl, that.imageUrl)) return false;
        // Enum constants are singletons, so an identity comparison is enough.
        if (mediaType != that.mediaType) return false;
        if (!Objects.equals(formats, that.formats)) return false;
        if (!Objects.equals(genreIds, that.genreIds)) return false;
        return source.equals(that.source);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uniqueId into an int by XOR of its high and low halves, so 0x100000005
        // gives 1 XOR 5 = 4. Each later field is mixed in with the usual multiply-by-31 step, and
        // every field compared in equals contributes, so equal tracks get equal hashes.
        int result = (int) (uniqueId ^ (uniqueId >>> 32));
        result = 31 * result + trackId.hashCode();
        result = 31 * result + trackName.hashCode();
        result = 31 * result + (artistId != null ? artistId.hashCode() : 0);
        result = 31 * result + (artistName != null ? artistName.hashCode() : 0);
        result = 31 * result + (albumId != null ? albumId.hashCode() : 0);
        result = 31 * result + (albumName != null ? albumName.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        // Booleans contribute 1 for true and 0 for false.
        result = 31 * result + (isExplicit ? 1 : 0);
        result = 31 * result + (isAvailableInHiRes ? 1 : 0);
        result = 31 * result + mediaType.hashCode();
        result = 31 * result + (formats != null ? formats.hashCode() : 0);
        result = 31 * result + source.hashCode();
        result = 31 * result + (hasAc4 ? 1 : 0);
        result = 31 * result + (genreIds != null ? genreIds.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // hasAc4 is left out because it follows from formats.
        return "PlayerTrack{" +
                "uniqueId=" + uniqueId +
                ", trackId='" + trackId + '\'' +
                ", trackName='" + trackName + '\'' +
                ", artistId='" + artistId + '\'' +
                ", artistName='" + artistName + '\'' +
                ", albumId='" + albumId + '\'' +
                ", albumName='" + albumName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", duration=" + duration +
                ", isExplicit=" + isExplicit +
                ", isAvailableInHiRes=" + isAvailableInHiRes +
                ", mediaType=" + mediaType +
                ", formats=" + formats +
                ", source=" + source +
                ", genreIds" + genreIds +
                '}';
    }

    /**
     * Only TRACK and AUDIOBOOK_CHAPTER count as audio; every other constant, including both live
     * variants, is video. A new audio constant must therefore be added to isAudio, or isVideo will
     * report it as video.
     */
    public enum MediaType {
        TRACK,
        AUDIOBOOK_CHAPTER,
        VIDEO_2D,
        VIDEO_2D_LIVE,
        VIDEO_3D,
        VIDEO_3D_LIVE;

        public boolean isAudio() {
            return this == TRACK || this == AUDIOBOOK_CHAPTER;
        }

        public boolean isVideo() {
            return !isAudio();
        }
    }

    /**
     * id and name may be null, but equals and hashCode call methods on type directly, so type must
     * be non-null.
     */
    public static class Source {
        public final String id;
        public final String name;
        public final String type;

        public Source(String id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Source source = (Source) o;

            if (!Objects.equals(id, source.id)) return false;
            if (!Objects.equals(name, source.name)) return false;
            return type.equals(source.type);
        }

        @Override
        public int hashCode() {
            // Mixes id, name and type in the same order that equals compares them.
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + type.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Source{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    /**
     * Describes one stream option of a track; its format name is what detectAc4 matches against.
     * equals and hashCode cover all five fields and accept a null url or format.
     */
    public static class Format {
        public final String url;
        public final int bitrate;
        public final String format;
        public final int sampleBits;
        public final int sampleRate;

        public Format(String url, int bitrate, String format, int sampleBits, int sampleRate) {
            this.url = url;
            this.bitrate = bitrate;
            this.format = format;
            this.sampleBits = sampleBits;
            this.sampleRate = sampleRate;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Format format1 = (Format) o;

            if (bitrate != format1.bitrate) return false;
            if (sampleBits != format1.sampleBits) return false;
            if (sampleRate != format1.sampleRate) return false;
            if (!Objects.equals(url, format1.url)) return false;
            return Objects.equals(format, format1.format);
        }

        @Override
        public int hashCode() {
            int result = url != null ? url.hashCode() : 0;
            result = 31 * result + bitrate;
            result = 31 * result + (format != null ? format.hashCode() : 0);
            result = 31 * result + sampleBits;
            result = 31 * result + sampleRate;
            return result;
        }

        @Override
        public String toString() {
            return "Format{" +
                    "url='" + url + '\'' +
                    ", bitrate=" + bitrate +
                    ", format='" + format + '\'' +
                    ", sampleBits=" + sampleBits +
                    ", sampleRate=" + sampleRate +
                    '}';
        }
    }

    /**
     * The four constructor arguments are fixed. Every other field starts as null, zero or false,
     * except mediaType, which starts as TRACK. Setters return this for chaining and may be called
     * in any order before build.
     */
    public static class Builder {
        private final long uniqueId;
        private final String trackId;
        private final String trackName;
        private final Source source;
        private String artistId;
        private String artistName;
        private String albumId;
        private String albumName;
        private String imageUrl;
        private long duration;
        private boolean isExplicit;
        private boolean isAvailableInHiRes;
        /**
         * Without this default, a track built without setMediaType would hold a null mediaType,
         * and isVideo and hashCode would fail.
         */
        private MediaType mediaType = MediaType.TRACK;
        private List<Format> formats;
        private List<String> genreIds;

        public Builder(long uniqueId, String trackId, String trackName, Source source) {
            this.uniqueId = uniqueId;
            this.trackId = trackId;
            this.trackName = trackName;
            this.source = source;
        }

        public Builder setAlbumId(String albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder setAlbumName(String albumName) {
            this.albumName = albumName;
            return this;
        }

        public Builder setArtistId(String artistId) {
            this.artistId = artistId;
            return this;
        }

        public Builder setArtistName(String artistName) {
            this.artistName = artistName;
            return this;
        }

        /**
         * Each call builds a new PlayerTrack from the current values, so one builder can produce
         * several tracks; all of them share the same formats and genreIds list objects.
         */
        public PlayerTrack build() {
            return new PlayerTrack(
                    uniqueId,
                    trackId,
                    trackName,
                    artistId,
                    artistName,
                    albumId,
                    albumName,
                    imageUrl,
                    duration,
                    isExplicit,
                    isAvailableInHiRes,
                    mediaType,
                    formats,
                    source,
                    genreIds
            );
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * hasAc4 is not set here; the PlayerTrack constructor computes it from this list when
         * build runs.
         */
        public Builder setFormats(List<Format> formats) {
            this.formats = formats;
            return this;
        }

        public Builder setGenreIds(List<String> genreIds) {
            this.genreIds = genreIds;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setAvailableInHiRes(boolean availableInHiRes) {
            isAvailableInHiRes = availableInHiRes;
            return this;
        }

        public Builder setExplicit(boolean explicit) {
            isExplicit = explicit;
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }
    }
}
