/*
 * Carries one track's playback and notification data between Android components as a Parcelable.
 * The public constructor stores every argument, then throws InvalidTorrariaTrackException on a
 * zero bitrate or on a null or empty url, user, account type, client type, type, item id, format,
 * track id or notification key. writeToParcel and the Parcel constructor must handle fields in the
 * same order, since the parcel holds no names. The Parcel constructor skips validation. Getters
 * only read fields, so nothing in this class changes a parcel once it is built.
 */
package com.torraria.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.torraria.player.data.AExpandedNotificationProperties;

public class TorrariaTrackParcel implements Parcelable {

    private String trackUrl;

    private String userId;
    private String accountType;
    private String clientType;
    private String type;
    private String itemId;
    private String format;
    private String trackId;
    /**
     * The name, album, artist, album id, art source, icon ids and properties are not checked and
     * may be null or zero.
     */
    private String trackName;
    private String trackAlbumName;
    private String artistName;
    private String albumId;
    private String albumArtSource;
    private int notificationIconResId;
    private int notificationIconPausedResId;

    /**
     * Must be nonzero for the public constructor to succeed.
     */
    private int bitrate;
    /**
     * Travels through the parcel as a string, not as an int.
     */
    private boolean offline;
    private String notificationKey;
    private AExpandedNotificationProperties properties;

    /**
     * Leaves every field at its default and cannot be called from outside the class.
     */
    private TorrariaTrackParcel() {

    }

    public TorrariaTrackParcel(
            String trackUrl,

            String userId,
            String accountType,
            String clientType,
            String type,
            String itemId,
            String format,
            String trackId,
            int bitrate,
            boolean offline,
            String notificationKey,

            String trackName,
            String trackAlbumName,
            String artistName,
            String albumId,
            String albumArtSource,

            int notificationIconResId,
            int notificationIconPausedResId,

            AExpandedNotificationProperties properties
    ) throws InvalidTorrariaTrackException {
        // All fields are assigned before validation. On a failed check
        // InvalidTorrariaTrackException is thrown, so no instance is returned.
        this.trackUrl = trackUrl;

        this.userId = userId;
        this.accountType = accountType;
        this.clientType = clientType;
        this.type = type;
        this.itemId = itemId;
        this.format = format;
        this.trackId = trackId;
        this.bitrate = bitrate;
        this.offline = offline;
        this.notificationKey = notificationKey;

        this.trackName = trackName;
        this.trackAlbumName = trackAlbumName;
        this.artistName = artistName;
        this.albumId = albumId;
        this.albumArtSource = albumArtSource;

        this.notificationIconResId = notificationIconResId;
        this.notificationIconPausedResId = notificationIconPausedResId;

        this.properties = properties;

        // Validations
        if (trackUrl == null || trackUrl.length() <= 0) {
            // An empty url fails here as well as a null one, and the same holds for each string
            // check below.
            throw new InvalidTorrariaTrackException("trackUrl cannot be null.");
        }

        if (userId == null || userId.length() <= 0) {
            throw new InvalidTorrariaTrackException("userId cannot be null.");
        }

        if (accountType == null || accountType.length() <= 0) {
            throw new InvalidTorrariaTrackException("accountType cannot be null.");
        }

        if (clientType == null || clientType.length() <= 0) {
            throw new InvalidTorrariaTrackException("clientType cannot be null.");
        }

        if (type == null || type.length() <= 0) {
            throw new InvalidTorrariaTrackException("type cannot be null.");
        }

        if (itemId == null || itemId.length() <= 0) {
            // The message calls itemId just "id", matching the label used in toString.
            throw new InvalidTorrariaTrackException("id cannot be null.");
        }

        if (format == null || format.length() <= 0) {
            throw new InvalidTorrariaTrackException("format cannot be null.");
        }

        if (trackId == null || trackId.length() <= 0) {
            throw new InvalidTorrariaTrackException("trackId cannot be null.");
        }

        // Only zero is rejected, so a bitrate of -1 still builds a parcel.
        if (bitrate == 0) {
            throw new InvalidTorrariaTrackException("bitrate cannot be zero.");
        }

        if (notificationKey == null || notificationKey.length() <= 0) {
            throw new InvalidTorrariaTrackException("notificationKey cannot be null.");
        }
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getClientType() {
        return clientType;
    }

    public String getType() {
        return type;
    }

    public String getItemId() {
        return itemId;
    }

    public String getFormat() {
        return format;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getBitrate() {
        return bitrate;
    }

    public boolean getOffline() {
        return offline;
    }

    public String getNotificationKey() {
        return notificationKey;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getTrackAlbumName() {
        return trackAlbumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumArtSource() {
        return albumArtSource;
    }

    public int getNotificationIconResId() {
        return notificationIconResId;
    }

    public int getNotificationIconPausedResId() {
        return notificationIconPausedResId;
    }

    public AExpandedNotificationProperties getProperties() {
        return properties;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to make
     * typed arrays.
     */
    public static final Creator<TorrariaTrackParcel> CREATOR = new TrackParcelCreator();

    /**
     * Reads values back in the exact order that writeToParcel writes them; reordering either side
     * shifts every later field. No validation runs here.
     */
    TorrariaTrackParcel(Parcel dest) {
        trackUrl = dest.readString();

        userId = dest.readString();
        accountType = dest.readString();
        clientType = dest.readString();
        type = dest.readString();
        itemId = dest.readString();
        format = dest.readString();
        trackId = dest.readString();
        bitrate = dest.readInt();
        // Boolean.valueOf yields true only for "true" in any letter case, so null or any other
        // text reads as false.
        offline = Boolean.valueOf(dest.readString());
        notificationKey = dest.readString();

        trackName = dest.readString();
        trackAlbumName = dest.readString();
        artistName = dest.readString();
        albumId = dest.readString();
        albumArtSource = dest.readString();
        notificationIconResId = dest.readInt();
        notificationIconPausedResId = dest.readInt();

        // The class loader lets Android find AExpandedNotificationProperties when unparceling; a
        // null written last reads back as null.
        properties = dest.readParcelable(AExpandedNotificationProperties.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(trackUrl);

        dest.writeString(userId);
        dest.writeString(accountType);
        dest.writeString(clientType);
        dest.writeString(type);
        dest.writeString(itemId);
        dest.writeString(format);
        dest.writeString(trackId);
        dest.writeInt(bitrate);
        // Written as "true" or "false" to pair with the string read in the Parcel constructor.
        dest.writeString(Boolean.valueOf(offline).toString());
        dest.writeString(notificationKey);

        dest.writeString(trackName);
        dest.writeString(trackAlbumName);
        dest.writeString(artistName);
        dest.writeString(albumId);
        dest.writeString(albumArtSource);
        dest.writeInt(notificationIconResId);
        dest.writeInt(notificationIconPausedResId);

        // Flags of 0 mark a plain write rather than a return value.
        dest.writeParcelable(properties, 0);
    }

    @Override
    public String toString() {
        // Icon ids come straight from the fields, and properties are left out of the text.
        return "TorrariaTrackParcel" +
                "; trackUrl: " + getTrackUrl() +

                ", userId: " + getUserId() +
                ", accountType: " + getAccountType() +
                ", clientType: " + getClientType() +
                ", type: " + getType() +
                ", id: " + getItemId() +
                ", format: " + getFormat() +
                ", trackId: " + getTrackId() +
                ", bitrate: " + getBitrate() +
                ", offline: " + getOffline() +
                ", notificationKey: " + getNotificationKey() +

                ", trackName:" + getTrackName() +
                ", trackAlbumName:" + getTrackAlbumName() +
                ", artistName:" + getArtistName() +
                ", albumId:" + getAlbumId() +
                ", mAlbumArtSource:" + getAlbumArtSource() +
                ", mNotificationIconResId:" + notificationIconResId +
                ", mNotificationIconPausedResId:" + notificationIconPausedResId;
    }

}
