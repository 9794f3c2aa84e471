package com.zentevio.playlist.builder;

/** The playlist screens' reported actions, under their reported names. */
public enum PlaylistAction {
    DISMISS_SCREEN("dismissScreen"),
    ADD_TRACK("addTrack"),
    DELETE_TRACK("deleteTrack"),
    PLAY_SAMPLE("playSample"),
    PAUSE_SAMPLE("pauseSample"),
    DONE("done");

    public final String value;

    PlaylistAction(String value) {
        this.value = value;
    }
}
