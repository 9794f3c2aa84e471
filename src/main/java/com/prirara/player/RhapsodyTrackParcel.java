/*
 * Carries everything needed to play one track and show its playback notification across an Android
 * Parcel. The public constructor assigns all nineteen fields and then rejects the object if a
 * required identifier is missing. The parcel constructor rebuilds an instance from a Parcel
 * without those checks. writeToParcel and the parcel constructor must handle the fields in the
 * same order and with matching types, since a Parcel carries no field names. Fields are assigned
 * only in constructors and exposed through getters.
 */
package com.prirara.player;

import android.os.Parcel;
import android.os.Parcelable;

import common.RhapsodyTrackParcelCreator;
import common.TrackParcelException;

public class RhapsodyTrackParcel implements Parcelable {

	/**
	 * Android's Parcelable contract requires a public static field named exactly CREATOR, so
	 * renaming it breaks reading this type back from a Parcel.
	 */
	public static final Parcelable.Creator<RhapsodyTrackParcel> CREATOR = new RhapsodyTrackParcelCreator();

	private String trackUrl;
	private String userId;
	private String accountType;
	private String clientType;
	private String type;
	private String id;
	private String format;
	private String trackId;
	/**
	 * Must be nonzero when built through the public constructor, but negative values pass that
	 * check.
	 */
	private int bitrate;
	/**
	 * Travels through the Parcel as the string "true" or "false", not as an int.
	 */
	private boolean offline;
	private String notificationKey;
	private String trackName;
	private String trackAlbumName;
	private String artistName;
	private String albumId;
	private String albumArtSource;
	private int notificationIconResId;
	private int notificationIconPausedResId;
	/**
	 * Nested Parcelable, written and read last; it is optional and never validated.
	 */
	private AExpandedNotificationProperties notificationProperties;

	/**
	 * Lets code outside this class that holds a RhapsodyTrackParcelCreator reach the private
	 * parcel-reading constructor. The creator argument is not used, and no field validation runs
	 * on this path.
	 */
	public RhapsodyTrackParcel(Parcel parcel, RhapsodyTrackParcelCreator creator) {
		this(parcel);
	}

	/**
	 * Leaves every field at its Java default: null strings, zero ints and false for offline.
	 */
	@SuppressWarnings("unused")
	private RhapsodyTrackParcel() {
	}

	/**
	 * Each of trackUrl, userId, accountType, clientType, type, id, format, trackId and
	 * notificationKey must be non-null and non-empty, and bitrate must be nonzero. The display
	 * names, offline flag, icon ids and notificationProperties may hold anything. Checks run in
	 * that order and stop at the first failure, so with both trackUrl and userId empty only the
	 * trackUrl message is thrown.
	 */
	public RhapsodyTrackParcel(String trackUrl, String userId, String accountType,
			String clientType, String type, String id, String format, String trackId, int bitrate,
			boolean offline, String notificationKey, String trackName, String trackAlbumName,
			String artistName, String albumId, String albumArtSource, int notificationIconResId,
			int notificationIconPausedResId, AExpandedNotificationProperties notificationProperties)
			throws TrackParcelException {
		this.trackUrl = trackUrl;
		this.userId = userId;
		this.accountType = accountType;
		this.clientType = clientType;
		this.type = type;
		this.id = id;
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
		this.notificationProperties = notificationProperties;

		// validate info.
		if (this.trackUrl == null || this.trackUrl.length() <= 0) {
			throw new TrackParcelException("trackUrl cannot be null.");
		}

		if (this.userId == null || this.userId.length() <= 0) {
			throw new TrackParcelException("userId cannot be null.");
		}

		if (this.accountType == null || this.accountType.length() <= 0) {
			throw new TrackParcelException("accountType cannot be null.");
		}

		if (this.clientType == null || this.clientType.length() <= 0) {
			throw new TrackParcelException("clientType cannot be null.");
		}

		if (this.type == null || this.type.length() <= 0) {
			throw new TrackParcelException("type cannot be null.");
		}

		if (this.id == null || this.id.length() <= 0) {
			throw new TrackParcelException("id cannot be null.");
		}

		if (this.format == null || this.format.length() <= 0) {
			throw new TrackParcelException("format cannot be null.");
		}

		if (this.trackId == null || this.trackId.length() <= 0) {
			throw new TrackParcelException("trackId cannot be null.");
		}

		// Only exactly zero fails; for example -1 and 128 both pass.
		if (this.bitrate == 0) {
			throw new TrackParcelException("bitrate cannot be zero.");
		}

		if (this.notificationKey == null || this.notificationKey.length() <= 0) {
			throw new TrackParcelException("notificationKey cannot be null.");
		}
	}

	public String getTrackUrl() {
		return this.trackUrl;
	}

	public String getUserId() {
		return this.userId;
	}

	public String getAccountType() {
		return this.accountType;
	}

	public String getClientType() {
		return this.clientType;
	}

	public String getType() {
		return this.type;
	}

	public String getId() {
		return this.id;
	}

	public String getFormat() {
		return this.format;
	}

	public String getTrackId() {
		return this.trackId;
	}

	public int getBitrate() {
		return this.bitrate;
	}

	public boolean isOffline() {
		return this.offline;
	}

	public String getNotificationKey() {
		return this.notificationKey;
	}

	public String getTrackName() {
		return this.trackName;
	}

	public String getTrackAlbumName() {
		return this.trackAlbumName;
	}

	public String getArtistName() {
		return this.artistName;
	}

	public String getAlbumId() {
		return this.albumId;
	}

	public String getAlbumArtSource() {
		return this.albumArtSource;
	}

	public int getNotificationIconResId() {
		return this.notificationIconResId;
	}

	public int getNotificationIconPausedResId() {
		return this.notificationIconPausedResId;
	}

	public AExpandedNotificationProperties getNotificationProperties() {
		return this.notificationProperties;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field on one side only shifts every later read. Values are taken as given, so a parcel can
	 * carry nulls that the public constructor would reject.
	 */
	private RhapsodyTrackParcel(Parcel parcel) {
		this.trackUrl = parcel.readString();
		this.userId = parcel.readString();
		this.accountType = parcel.readString();
		this.clientType = parcel.readString();
		this.type = parcel.readString();
		this.id = parcel.readString();
		this.format = parcel.readString();
		this.trackId = parcel.readString();
		this.bitrate = parcel.readInt();
		// Boolean.valueOf gives true only for the string "true", ignoring case; any other text,
		// including null, gives false.
		this.offline = Boolean.valueOf(parcel.readString());
		this.notificationKey = parcel.readString();
		this.trackName = parcel.readString();
		this.trackAlbumName = parcel.readString();
		this.artistName = parcel.readString();
		this.albumId = parcel.readString();
		this.albumArtSource = parcel.readString();
		this.notificationIconResId = parcel.readInt();
		this.notificationIconPausedResId = parcel.readInt();
		// Passing this class's loader lets Parcel resolve the stored
		// AExpandedNotificationProperties type, which the system default loader may not see.
		this.notificationProperties = parcel.readParcelable(AExpandedNotificationProperties.class
				.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.trackUrl);
		parcel.writeString(this.userId);
		parcel.writeString(this.accountType);
		parcel.writeString(this.clientType);
		parcel.writeString(this.type);
		parcel.writeString(this.id);
		parcel.writeString(this.format);
		parcel.writeString(this.trackId);
		parcel.writeInt(this.bitrate);
		// Stored as text so that Boolean.valueOf(readString()) in the parcel constructor restores
		// it. Changing this to writeInt means changing that read too.
		parcel.writeString(Boolean.valueOf(this.offline).toString());
		parcel.writeString(this.notificationKey);
		parcel.writeString(this.trackName);
		parcel.writeString(this.trackAlbumName);
		parcel.writeString(this.artistName);
		parcel.writeString(this.albumId);
		parcel.writeString(this.albumArtSource);
		parcel.writeInt(this.notificationIconResId);
		parcel.writeInt(this.notificationIconPausedResId);
		parcel.writeParcelable(this.notificationProperties, 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(550);
		sb.append("RhapsodyTrackParcel; ");
		sb.append("trackUrl: ").append(this.getTrackUrl()).append(", ");
		sb.append("userId: ").append(this.getUserId()).append(", ");
		sb.append("accountType: ").append(this.getAccountType()).append(", ");
		sb.append("clientType: ").append(this.getClientType()).append(", ");
		sb.append("type: ").append(this.getType()).append(", ");
		sb.append("id: ").append(this.getId()).append(", ");
		sb.append("format: ").append(this.getFormat()).append(", ");
		sb.append("trackId: ").append(this.getTrackId()).append(", ");
		sb.append("bitrate: ").append(this.getBitrate()).append(", ");
		sb.append("offline: ").append(this.isOffline()).append(", ");
		sb.append("notificationKey: ").append(this.getNotificationKey()).append(", ");
		sb.append("trackName:").append(this.getTrackName()).append(", ");
		sb.append("trackAlbumName:").append(this.getTrackAlbumName()).append(", ");
		sb.append("artistName:").append(this.getArtistName()).append(", ");
		sb.append("albumId:").append(this.getAlbumId()).append(", ");
		sb.append("mAlbumArtSource:").append(this.getAlbumArtSource()).append(", ");
		sb.append("mNotificationIconResId:").append(this.notificationIconResId).append(", ");
		sb.append("mNotificationIconPausedResId:").append(this.notificationIconPausedResId);
		return sb.toString();
	}
}
