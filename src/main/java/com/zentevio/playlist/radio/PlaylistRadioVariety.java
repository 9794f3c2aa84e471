package com.zentevio.playlist.radio;

/**
 * How much of a playlist radio is suggested tracks rather than the playlist's own: the steps of the
 * variety dialog's seek bar (20%, 40%, 60%, 80%), in that order.
 */
public enum PlaylistRadioVariety {
    LOW(20),
    MEDIUM(40),
    HIGH(60),
    HIGHEST(80);

    /** The share of suggested tracks, in percent. */
    public final int recommendedPercentage;

    PlaylistRadioVariety(int recommendedPercentage) {
        this.recommendedPercentage = recommendedPercentage;
    }
}
