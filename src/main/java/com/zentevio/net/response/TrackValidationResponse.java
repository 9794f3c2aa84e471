package com.zentevio.net.response;

/** The playback server's answer to a track's validation: how many plays the member has left. */
public class TrackValidationResponse extends PlaybackServerResponse {

    private int playsRemaining;

    public int getPlaysRemaining() {
        return playsRemaining;
    }
}
