/*
 * A Parcelable album model: id and name live in ContentItem, and the inherited image url is taken
 * from the album image at construction. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so a new field must be added at the same position in both. The
 * download status is held only in memory and falls back to MediaLibrary when unset. The builders
 * create albums that carry only an id, name and artist.
 */
package com.zentevio.content;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** An album of the catalog or of the member's library, with its tracks once they are loaded. */
public class Album extends ContentItem {

    /**
     * Rebuilds albums from a Parcel through the Parcel constructor, as Android's Parcelable
     * contract requires.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    private String albumType;
    private String label;
    private String artistId;
    private String artistName;
    private int releaseYear;
    private AlbumImage albumImage;
    private int rights;
    private String review;
    private String reviewSource;
    private String extraInfo;
    /**
     * Starts empty and never becomes null through setTracks.
     */
    private List<Track> tracks = new ArrayList<>();

    public Album(String id, String name, String albumType, String label, String artistId, String artistName,
                 int releaseYear, AlbumImage albumImage, int rights) {
        super(id, name);
        this.albumType = albumType;
        this.label = label;
        this.artistId = artistId;
        this.artistName = artistName;
        this.releaseYear = releaseYear;
        this.albumImage = albumImage;
        this.rights = rights;
        // With no image, the inherited image url keeps whatever ContentItem's constructor left
        // there.
        if (albumImage != null) {
            this.imageUrl = albumImage.getUrl();
        }
    }

    protected Album(Parcel in) {
        super(in);
        albumType = in.readString();
        label = in.readString();
        artistId = in.readString();
        artistName = in.readString();
        releaseYear = in.readInt();
        // Reads the presence flag written by writeToParcel: 1 means three strings follow (image
        // id, album id, url), and 0 means none follow and the image stays null.
        if (in.readInt() != 0) {
            albumImage = new AlbumImage(in.readString(), in.readString(), in.readString());
        }
        rights = in.readInt();
        review = in.readString();
        reviewSource = in.readString();
        extraInfo = in.readString();
        // Fills the existing tracks list in place with tracks rebuilt by Track.CREATOR.
        in.readTypedList(tracks, Track.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(albumType);
        out.writeString(label);
        out.writeString(artistId);
        out.writeString(artistName);
        out.writeInt(releaseYear);
        // The flag tells the reader whether the three image strings follow, so a missing image
        // takes no further slots.
        out.writeInt(albumImage != null ? 1 : 0);
        if (albumImage != null) {
            out.writeString(albumImage.getId());
            out.writeString(albumImage.getAlbumId());
            out.writeString(albumImage.getUrl());
        }
        out.writeInt(rights);
        out.writeString(review);
        out.writeString(reviewSource);
        out.writeString(extraInfo);
        out.writeTypedList(tracks);
    }

    public String getAlbumId() {
        return getId();
    }

    public String getAlbumName() {
        return getName();
    }

    public String getAlbumType() {
        return albumType;
    }

    public String getLabel() {
        return label;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public Artist getArtist() {
        return new Artist(artistId, artistName);
    }

    public int getReleaseYear() {
        return releaseYear;
    }

    /** Albums of an artist group by release year; an album with no year goes to group "0". */
    public String getReleaseGroup() {
        return String.valueOf(releaseYear);
    }

    public AlbumImage getAlbumImage() {
        return albumImage;
    }

    public int getRights() {
        return rights;
    }

    public String getReview() {
        return review;
    }

    public String getReviewSource() {
        return reviewSource;
    }

    public void setReview(String review, String reviewSource) {
        this.review = review;
        this.reviewSource = reviewSource;
    }

    /** The album's second line in lists: its artist. */
    public String getSubtitle() {
        return artistName;
    }

    /** When the album came out: its release year, or null when the year is unknown. */
    public String getPublicationDate() {
        // For example, 2004 gives "2004", while 0 or a negative year gives null.
        return releaseYear > 0 ? String.valueOf(releaseYear) : null;
    }

    /**
     * Not written by writeToParcel, so a copy read back from a Parcel starts with null and asks
     * MediaLibrary.
     */
    private transient com.zentevio.download.DownloadStatus downloadStatus;

    /** Whether it is downloaded to the device: as last set (DownloadStateHelper), else as MediaLibrary tells it. */
    public com.zentevio.download.DownloadStatus getDownloadStatus() {
        return downloadStatus != null ? downloadStatus : common.MediaLibrary.getStatus(getId());
    }

    public void setDownloadStatus(com.zentevio.download.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        // Null becomes a new empty list; any other list is kept itself, not copied, so later
        // changes to it show in the album.
        this.tracks = tracks == null ? new ArrayList<Track>() : tracks;
    }

    public static class Builder {
        private String id;
        private String name;
        private String artistId;
        private String artistName;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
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

        public Album build() {
            // Type, label and image are null, and the year and rights are 0, so getPublicationDate
            // returns null and getReleaseGroup returns "0".
            return new Album(id, name, null, null, artistId, artistName, 0, null, 0);
        }
    }

    /**
     * Overrides setId, setName and setArtistName to return AlbumBuilder, so chains of those calls
     * keep the subtype; build() still returns a plain Album.
     */
    public static class AlbumBuilder extends Builder {
        @Override
        public AlbumBuilder setId(String id) {
            super.setId(id);
            return this;
        }

        @Override
        public AlbumBuilder setName(String name) {
            super.setName(name);
            return this;
        }

        @Override
        public AlbumBuilder setArtistName(String artistName) {
            super.setArtistName(artistName);
            return this;
        }
    }
}
