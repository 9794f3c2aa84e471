/*
 * Maps a bookmark tap constant to the event name string it carries.
 */
package com.zentevio.audiobooks.reporting;

public enum AudiobookScreenTap {
    NEW_BOOKMARK("bookmarkNewLocation");

    public final String name;

    AudiobookScreenTap(String name) {
        this.name = name;
    }
}
