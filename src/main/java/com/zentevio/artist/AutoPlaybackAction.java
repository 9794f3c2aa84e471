/*
 * Declares one automatic-playback action constant, LIBRARY_TRACKS, which carries no extra data.
 */
package com.zentevio.artist;

public enum AutoPlaybackAction {
    LIBRARY_TRACKS
}
