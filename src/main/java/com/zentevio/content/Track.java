/*
 * Holds a track's catalog fields, its rights and the playback details set once it is chosen
 * (source, bitrate, format, sample rate, bit depth), and converts it both ways with the player's
 * PlayerTrack: toPlayerTrack builds one and Factory.fromPlayerTrack rebuilds a Track from one.
 * Parcelling writes ContentItem's fields and then this class's in a fixed order that the Parcel
 * constructor reads back. Download status is kept in a transient field that falls back to a
 * MediaLibrary lookup, and the nested TrackIds and ListUtils work on lists of any ContentItem.
 */
package com.zentevio.content;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** A track of the catalog or of the member's library. */
public class Track extends ContentItem implements com.zentevio.player.loader.PlayerTrackConvertible {

    /**
     * Rebuilds a track through the protected Parcel constructor, whose read order must match
     * writeToParcel.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    /** Rights values: a track that may be streamed, and one that may only be sampled. */
    public static final int RIGHTS_STREAMABLE = 0;
    public static final int RIGHTS_SAMPLE_ONLY = 1;
    /**
     * Any rights value other than RIGHTS_STREAMABLE makes canBeFavorited and isAvailable false.
     */
    public static final int RIGHTS_RESTRICTED = 2;

    public static final TrackIds listComparator = new TrackIds();

    private String albumId;
    private String albumName;
    private String artistId;
    private String artistName;
    private String genreId;
    /**
     * Whole seconds; toPlayerTrack turns it into milliseconds and fromPlayerTrack turns it back.
     */
    private int durationSeconds;
    private int discNumber;
    private int trackIndex;
    private String sampleUrl;
    private String ratingId;
    private int contentRating;
    private int rights;
    private String trackingId;
    /**
     * Set through the constructor or setMediaInfo; getAudioFormat and hasFlacFormat read it.
     */
    private TrackMediaInfo mediaInfo;
    private String alternateId;
    /**
     * The stream location; when it is non-empty, toPlayerTrack hands the player a format built
     * from it and the other playback fields.
     */
    private String source;
    private int bitrate;
    private String format;
    private String formatName;
    private int sampleRate;
    /**
     * Zero or null until set; only the copy constructor and the setters fill these playback
     * fields, which the player format then carries.
     */
    private int bitDepth;

    public Track(String id, String name, String albumId, String albumName, String artistId,
                 String artistName, String genreId, int durationSeconds, int discNumber, int trackIndex,
                 String sampleUrl, String ratingId, int contentRating, int rights, String trackingId,
                 TrackMediaInfo mediaInfo) {
        super(id, name);
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
        this.genreId = genreId;
        this.durationSeconds = durationSeconds;
        this.discNumber = discNumber;
        this.trackIndex = trackIndex;
        this.sampleUrl = sampleUrl;
        this.ratingId = ratingId;
        this.contentRating = contentRating;
        this.rights = rights;
        this.trackingId = trackingId;
        this.mediaInfo = mediaInfo;
    }

    /** A copy, for a track whose playback details (bitrate, format) are then set. */
    public Track(Track other) {
        // The TrackMediaInfo object is shared with the original rather than copied, so setFlacUrl
        // on one shows on both.
        this(other.id, other.name, other.albumId, other.albumName, other.artistId, other.artistName,
                other.genreId, other.durationSeconds, other.discNumber, other.trackIndex, other.sampleUrl,
                other.ratingId, other.contentRating, other.rights, other.trackingId, other.mediaInfo);
        // These fields are outside the main constructor's parameters, so they are copied one by
        // one after it.
        this.imageUrl = other.imageUrl;
        this.alternateId = other.alternateId;
        this.source = other.source;
        this.bitrate = other.bitrate;
        this.format = other.format;
        this.formatName = other.formatName;
        this.sampleRate = other.sampleRate;
        this.bitDepth = other.bitDepth;
    }

    protected Track(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them; adding a field means
        // adding it at the same place in both.
        super(in);
        albumId = in.readString();
        albumName = in.readString();
        artistId = in.readString();
        artistName = in.readString();
        genreId = in.readString();
        durationSeconds = in.readInt();
        discNumber = in.readInt();
        trackIndex = in.readInt();
        sampleUrl = in.readString();
        ratingId = in.readString();
        contentRating = in.readInt();
        rights = in.readInt();
        trackingId = in.readString();
        alternateId = in.readString();
        source = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of these writes is the layout the Parcel constructor expects.
        super.writeToParcel(out, flags);
        out.writeString(albumId);
        out.writeString(albumName);
        out.writeString(artistId);
        out.writeString(artistName);
        out.writeString(genreId);
        out.writeInt(durationSeconds);
        out.writeInt(discNumber);
        out.writeInt(trackIndex);
        out.writeString(sampleUrl);
        out.writeString(ratingId);
        out.writeInt(contentRating);
        out.writeInt(rights);
        out.writeString(trackingId);
        out.writeString(alternateId);
        out.writeString(source);
    }

    public String getTrackId() {
        return getId();
    }

    public String getMediaId() {
        return getId();
    }

    public String getTrackName() {
        return getName();
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumIdFromSearch() {
        return albumId;
    }

    /** The container the track plays from: its album. */
    public String getContainerId() {
        return albumId;
    }

    /** Track images are the images of their albums. */
    public String getImageId() {
        return albumId;
    }

    public String getImageUrl() {
        return getImage();
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public Artist getArtist() {
        // A new Artist on each call, built from the track's artist id and name.
        return new Artist(artistId, artistName);
    }

    /** "Title - Artist", or the title alone for a track with no artist name. */
    public String getFullTitle() {
        // For name "Song" and artist "Band" this gives "Song - Band"; an empty artist name gives
        // "Song".
        return artistName == null || artistName.isEmpty() ? getName() : getName() + " - " + artistName;
    }

    public String getMenuTarget() {
        return getTitle();
    }

    public String getGenreId() {
        return genreId;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public int getDiscNumber() {
        return discNumber;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public String getPositionLabel() {
        // Track index 3 gives "3"; a track with no index set shows "0".
        return String.valueOf(trackIndex);
    }

    public String getSampleUrl() {
        return sampleUrl;
    }

    public String getRatingId() {
        return ratingId;
    }

    public int getContentRating() {
        return contentRating;
    }

    public int getRating() {
        return contentRating;
    }

    public int getRights() {
        return rights;
    }

    /** A track that may be streamed, and has an id, may be added to the favorites. */
    public boolean canBeFavorited() {
        // A sample-only or restricted track, or one with a null or empty id, can't be favorited.
        return getId() != null && !getId().isEmpty() && rights == RIGHTS_STREAMABLE;
    }

    /** A track that the catalogue still offers: it streams (a withdrawn one is sample only or restricted). */
    public boolean isAvailable() {
        // Looks only at rights, unlike canBeFavorited, which also needs an id.
        return rights == RIGHTS_STREAMABLE;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public TrackMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(TrackMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public boolean hasFlacFormat() {
        // True only when there is media info and it carries a FLAC format; flacUrl is not
        // consulted.
        return mediaInfo != null && mediaInfo.getFlacFormat() != null;
    }

    public String getAlternateId() {
        return alternateId;
    }

    public void setAlternateId(String alternateId) {
        this.alternateId = alternateId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    /** The sample rate (Hz) and bit depth of the file the track plays from, where it is known. */
    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    /** The name of the format the track plays in: the one set for playback, else its own. */
    public String getAudioFormat() {
        // Order of preference: formatName, then the standard format of mediaInfo, then format;
        // with formatName null and mediaInfo giving "AAC", the result is "AAC" whatever format
        // holds.
        if (formatName != null) {
            return formatName;
        }
        if (mediaInfo != null && mediaInfo.getMediaFormat() != null) {
            return mediaInfo.getMediaFormat().format;
        }
        return format;
    }

    public static boolean isTrackId(String id) {
        return ContentIdType.fromId(id) == ContentIdType.TRACK;
    }

    /** The track id a track station is made from; other ids as they are. */
    public static String trackIdOf(String id) {
        return ContentIdType.extractTrackId(id);
    }

    /** Ids of track lists, and whether two lists hold the same tracks in the same order. */
    public static class TrackIds {

        public static List<String> toIds(List<? extends ContentItem> tracks) {
            return ContentItem.toIds(tracks);
        }

        public static boolean areEqual(List<? extends ContentItem> a, List<? extends ContentItem> b) {
            // The same reference, including two nulls, is equal without looking at items.
            if (a == b) {
                return true;
            }
            // A null on one side, or different sizes, is never equal.
            if (a == null || b == null || a.size() != b.size()) {
                return false;
            }
            for (int i = 0; i < a.size(); i++) {
                // Compares ids position by position, so [a, b] and [b, a] differ though they hold
                // the same tracks.
                if (!idsEqual(a.get(i).getId(), b.get(i).getId())) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Another name for areEqual, with the same null and order rules.
         */
        public static boolean isSame(List<? extends ContentItem> a, List<? extends ContentItem> b) {
            return areEqual(a, b);
        }
    }

    public static class ListUtils {
        public static List<String> getTitles(List<? extends ContentItem> items) {
            List<String> titles = new ArrayList<>();
            if (items != null) {
                for (ContentItem item : items) {
                    // One title per item, in list order; a null list gives an empty list.
                    titles.add(item.getTitle());
                }
            }
            return titles;
        }
    }

    /** The player's form of this track; a track that carries its stream url gets it as its format. */
    @Override
    public com.torraria.player.player_v2.model.PlayerTrack toPlayerTrack(long uniqueId, com.torraria.player.player_v2.model.PlayerTrack.Source source) {
        // Duration is multiplied by 1000L so the product is a long in milliseconds: 215 seconds
        // gives 215000.
        com.torraria.player.player_v2.model.PlayerTrack.Builder builder =
                new com.torraria.player.player_v2.model.PlayerTrack.Builder(uniqueId, getId(), getName(), source)
                        .setAlbumId(getAlbumId())
                        .setAlbumName(getAlbumName())
                        .setArtistId(getArtistId())
                        .setArtistName(getArtistName())
                        .setImageUrl(getImageUrl())
                        .setDuration(getDurationSeconds() * 1000L);
        // Without a source the player track gets no formats from here; with one, it gets exactly
        // one Format carrying the playback fields set on this track.
        if (getSource() != null && !getSource().isEmpty()) {
            builder.setFormats(java.util.Collections.singletonList(new com.torraria.player.player_v2.model.PlayerTrack.Format(
                    getSource(), getBitrate(), getFormat(), getBitDepth(), getSampleRate())));
        }
        return builder.build();
    }

    @Override
    public boolean getCanCast() {
        // Every track reports that it can be cast.
        return true;
    }

    /**
     * Transient and not written to the parcel, so a track read from a Parcel starts with null here
     * and falls back to the lookup.
     */
    private transient com.zentevio.download.DownloadStatus downloadStatus;

    /** Whether it is downloaded to the device: as last set (DownloadStateHelper), else as MediaLibrary tells it. */
    public com.zentevio.download.DownloadStatus getDownloadStatus() {
        // A value set here wins; null means MediaLibrary is asked on each call, so
        // setDownloadStatus(null) returns to the lookup.
        return downloadStatus != null ? downloadStatus : common.MediaLibrary.getStatus(getId());
    }

    public void setDownloadStatus(com.zentevio.download.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /** Content tracks made from other forms of a track. */
    public static final class Factory {

        /**
         * Only static methods, so no instances.
         */
        private Factory() {
        }

        /** The content track of a track that the player holds (the inverse of toPlayerTrack). */
        public static Track fromPlayerTrack(com.torraria.player.player_v2.model.PlayerTrack track) {
            // Milliseconds become seconds by integer division, so 215999 ms gives 215; the track
            // id also fills ratingId, rights is 0 (RIGHTS_STREAMABLE), and fields a player track
            // lacks are null or zero.
            return new Track(track.trackId, track.trackName, track.albumId, track.albumName, track.artistId,
                    track.artistName, null, (int) (track.duration / 1000), 0, 0, null, track.trackId, 0, 0, null, null);
        }
    }
}
