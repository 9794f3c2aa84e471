// Stand-in for the speakers SDK's device side (the AllPlay controller library, which finds and drives
// networked speakers through its native part, not rebuilt here). One stream of a playlist.
package com.qualcomm.qce.allplay.controllersdk;

public class MediaItem {
    private String title;
    private String artist;
    private String album;
    private String channel;
    private String streamUrl;
    private String thumbnailUrl;
    private String userData;
    private int duration;

    public MediaItem() {
    }

    public MediaItem(String streamUrl, String title) {
        this.streamUrl = streamUrl;
        this.title = title;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getAlbum() { return album; }
    public void setAlbum(String album) { this.album = album; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getStreamUrl() { return streamUrl; }
    public void setStreamUrl(String streamUrl) { this.streamUrl = streamUrl; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getUserData() { return userData; }
    public void setUserData(String userData) { this.userData = userData; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    /** The app that queued the item: this controller. */
    public String getContentSource() { return channel; }
}
