/*
 * Holds the track an alarm plays; equality and hash codes go by id alone, so title and the other
 * fields never affect matching.
 */
package com.zentevio.alarm.model;

/**
 * The track an alarm plays, with what the alarm screens show of it.
 */
public class AlarmTrack {
    public final String id;
    public final String title;
    /**
     * Always holds the same value as title.
     */
    public final String name;
    public final String artistName;
    public final String albumName;
    public final String imageId;

    public AlarmTrack(String id, String title, String artistName, String albumName, String imageId) {
        this.id = id;
        this.title = title;
        this.name = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.imageId = imageId;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        // With a null id, no track is equal to this one.
        return other instanceof AlarmTrack && id != null && id.equals(((AlarmTrack) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
