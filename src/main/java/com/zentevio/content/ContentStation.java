package com.zentevio.content;

import android.os.Parcel;

/** A radio station: of an artist, of a track, programmed by editors, or built by the member. */
public class ContentStation extends ContentItem {

    public static final Creator<ContentStation> CREATOR = new Creator<ContentStation>() {
        public ContentStation createFromParcel(Parcel in) {
            return new ContentStation(in);
        }

        public ContentStation[] newArray(int size) {
            return new ContentStation[size];
        }
    };

    private static final String RADIO_SUFFIX = " Radio";

    private final String genreId;
    private final String description;

    public ContentStation(String id, String name, String genreId, String description) {
        super(id, name);
        this.genreId = genreId;
        this.description = description;
    }

    protected ContentStation(Parcel in) {
        super(in);
        genreId = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(genreId);
        out.writeString(description);
    }

    public String getStationId() {
        return getId();
    }

    public String getGenreId() {
        return genreId;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public ContentDetails getDetails() {
        return new ContentDetails(getName(), description);
    }

    public String getDisplayName() {
        return getName();
    }

    /** The id whose prefix tells the station's kind. */
    public String getTypeId() {
        return getId();
    }

    /** The name without its trailing " Radio": the artist's or track's own name. */
    public String getShortName() {
        String name = getName();
        if (name != null && name.endsWith(RADIO_SUFFIX)) {
            return name.substring(0, name.length() - RADIO_SUFFIX.length());
        }
        return name;
    }

    /** A station id without blanks and without the query that deep links may add to it. */
    public static String cleanStationId(String stationId) {
        if (stationId == null) {
            return null;
        }
        String clean = stationId.trim();
        int query = clean.indexOf('?');
        return query >= 0 ? clean.substring(0, query) : clean;
    }

    /** The id of the station of an artist or track id; a station id stays as it is. */
    public static String buildStationId(String id) {
        ContentIdType type = ContentIdType.fromId(id);
        if (type == ContentIdType.ARTIST) {
            return Artist.toContentId(id);
        }
        if (type == ContentIdType.TRACK) {
            return ContentIdType.TRACK_STATION.prefix + id.trim().substring(ContentIdType.TRACK.prefix.length());
        }
        return cleanStationId(id);
    }

    /** Whether the id is a station's id. */
    public static boolean i(String id) {
        return ContentIdType.fromId(id).isStation();
    }
}
