/*
 * Declares action strings for player switching, queue, track, progress-bar and button changes,
 * plus an int constant of 4000 milliseconds.
 */
package com.zentevio.player;

public interface PlayerConstants {

    String SWITCHING_TO_ENDLESS = "com.prirara.SWITCHING_TO_ENDLESS";
    String QUEUE_CHANGED = "com.prirara.QUEUE_CHANGED";
    String TRACK_CHANGED = "com.prirara.TRACK_CHANGED";
    String UPDATE_PROGRESS_BAR = "com.prirara.UPDATE_PROGRESS_BAR";
    String NEXT_BUTTON_CHANGED = "com.prirara.NEXT_BUTTON_CHANGED";
    String PREVIOUS_BUTTON_CHANGED = "com.prirara.PREVIOUS_BUTTON_CHANGED";
    int PREVIOUS_BUTTON_GOES_BACK_UNTIL_MILLIS = 4000;
}
