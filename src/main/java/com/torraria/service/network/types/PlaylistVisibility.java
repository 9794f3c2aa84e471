/*
 * Maps playlist privacy between its wire string and a visible flag, with UNKNOWN standing for any
 * value not recognised.
 */
package com.torraria.service.network.types;

import androidx.annotation.NonNull;

public enum PlaylistVisibility {
    PUBLIC("public", true), PRIVATE("private", false), UNKNOWN("", false);

    public final String name;
    public final boolean isVisible;

    PlaylistVisibility(String name, boolean visibility) {
        this.name = name;
        isVisible = visibility;
    }

    /**
     * Uses an exact, case-sensitive match, so "Public" gives UNKNOWN, and so does null.
     */
    public static PlaylistVisibility fromString(String visibility) {
        for (PlaylistVisibility vis : PlaylistVisibility.values()) {
            if (vis.name.equals(visibility)) {
                return vis;
            }
        }
        return getDefault();
    }

    public static PlaylistVisibility fromBoolean(boolean visible) {
        return visible ? PUBLIC : PRIVATE;
    }

    public static PlaylistVisibility getDefault() {
        return UNKNOWN;
    }

    /**
     * New playlists start private. An unrecognised stored value reads as UNKNOWN, which also
     * counts as not visible.
     */
    public static PlaylistVisibility getDefaultForNewPlaylist() {
        return PRIVATE;
    }

    /**
     * Returns the wire string, so string concatenation yields the service value.
     */
    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
