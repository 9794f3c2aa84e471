package com.qualcomm.qce.allplay.clicksdk;

import com.qualcomm.qce.allplay.controllersdk.MediaItem;

/**
 * Public wrapper over a MediaItem. Every getter and setter reads or writes the wrapped item
 * directly, so there is no separate state to keep in sync.
 */
public class AllPlayMediaItem {

	private MediaItem mMediaItem;

	/**
	 * A null argument is replaced by an empty MediaItem. Together with the public constructors,
	 * this means mMediaItem is never null, so no accessor needs a null check.
	 */
	AllPlayMediaItem(MediaItem mediaItem) {
		mMediaItem = mediaItem;

		if (mMediaItem == null) {
			mMediaItem = new MediaItem();
		}
	}

	/**
	 * Creates a new AllPlayMediaItem object with the specified streamUrl and title.
	 *
	 * @param streamUrl The stream URL associated with this media item.
	 * @param title The title associated with this media item.
	 */
	public AllPlayMediaItem(String streamUrl, String title) {
		mMediaItem = new MediaItem(streamUrl, title);
	}

	/**
	 * Creates a new AllPlayMediaItem object with the specified streamUrl, title, thumbnailUrl, duration, artist and album.
	 *
	 * @param streamUrl The stream URL associated with this media item.
	 * @param title The title associated with this media item.
	 * @param thumbnailUrl The thumbnail URL associated with this media item.
	 * @param duration The duration of this media item.
	 * @param artist The name of the artist associated with the media item.
	 * @param album The name of the album associated with the media item.
	 */
	public AllPlayMediaItem(String streamUrl, String title, String thumbnailUrl, int duration, String artist, String album) {
		// Built from the two-argument item and then filled through setters, so the remaining
		// fields take the same path as the public setters.
		mMediaItem = new MediaItem(streamUrl, title);
		mMediaItem.setAlbum(album);
		mMediaItem.setArtist(artist);
		mMediaItem.setDuration(duration);
		mMediaItem.setThumbnailUrl(thumbnailUrl);
	}

	/**
	 * Returns the duration of this media item.
	 *
	 * @return the duration of this media item.
	 */
	public int getDuration() {
		return mMediaItem.getDuration();
	}
	
	/**
	 * Sets the duration of this media item.
	 * 
	 * @param duration
	 *            duration of media item.
	 */
	public void setDuration(int duration) {
		mMediaItem.setDuration(duration);
	}

	/**
	 * Returns the stream URL for this media item.
	 *
	 * @return the stream URL for this media item.
	 */
	public String getStreamUrl() {
		return mMediaItem.getStreamUrl();
	}

	/**
	 * Sets the stream URL for this media item.
	 * 
	 * @param streamUrl
	 *            the stream URL for this media item.
	 */
	public void setStreamUrl(String streamUrl) {
		mMediaItem.setStreamUrl(streamUrl);
	}

	/**
	 * Returns the title for this media item.
	 *
	 * @return the title for this media item.
	 */
	public String getTitle() {
		return mMediaItem.getTitle();
	}

	/**
	 * Sets the title for this media item.
	 * 
	 * @param title
	 *            the title for this media item
	 */
	public void setTitle(String title) {
		mMediaItem.setTitle(title);
	}

	/**
	 * Returns the artist name for this media item.
	 *
	 * @return the artist name for this media item.
	 */
	public String getArtist() {
		return mMediaItem.getArtist();
	}

	/**
	 * Sets the artist name for this media item.
	 * 
	 * @param artist
	 *            the artist name associated with this media item.
	 */
	public void setArtist(String artist) {
		mMediaItem.setArtist(artist);
	}

	/**
	 * Returns the album name for this media item.
	 *
	 * @return the album name for this media item.
	 */
	public String getAlbum() {
		return mMediaItem.getAlbum();
	}

	/**
	 * Sets the album name for this media item
	 * 
	 * @param album
	 *            the album name associated with this media item.
	 */
	public void setAlbum(String album) {
		mMediaItem.setAlbum(album);
	}

	/**
	 * Returns the thumbnail URL for this media item.
	 *
	 * @return the thumbnail URL for this media item.
	 */
	public String getThumbnailUrl() {
		return mMediaItem.getThumbnailUrl();
	}

	/**
	 * Sets the thumbnail URL for this media item.
	 * 
	 * @param thumbnailUrl
	 *            the thumbnail URL for this media item.
	 */
	public void setThumbnailUrl(String thumbnailUrl) {
		mMediaItem.setThumbnailUrl(thumbnailUrl);
	}

	/**
	 * Sets the channel for this media item. If channel has value, the channel shall be shown as media title instead of item title.
	 * 
	 * @param channel
	 *            the channel for this media item.
	 */
	public void setChannel(String channel) {
		mMediaItem.setChannel(channel);
	}

	/**
	 * Gets the channel for this media item. If channel has value, the channel shall be shown as media title instead of item title.
	 * 
	 * @return the channel value.
	 */
	public String getChannel() {
		return mMediaItem.getChannel();
	}

	/**
	 * Sets the user data for this media item.
	 * 
	 * @param userData
	 *            the user data for this media item.
	 */
	public void setUserData(String userData) {
		mMediaItem.setUserData(userData);
	}

	/**
	 * Gets the user data for this media item.
	 * 
	 * @return the user data value.
	 */
	public String getUserData() {
		return mMediaItem.getUserData();
	}


	/**
	 * Returns the wrapped instance itself, not a copy. Changes made through it are seen by this
	 * wrapper's getters, and the reverse is also true.
	 */
	MediaItem getMediaItem() {
		return mMediaItem;
	}
}
