package com.zentevio.util;

/**
 * A change of the member's profile that concerns one track (a favourite added or removed).
 */
public class ProfileChangedEvent {

    private final String trackId;

    public ProfileChangedEvent(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackId() {
        return trackId;
    }
}
