/*
 * Builds the body for setPlaylistVisibility by copying a PlaylistVisibility's name into privacy.
 */
package com.torraria.service.network.types;

public class PlaylistVisibilityBody {

    String privacy;

    public static PlaylistVisibilityBody fromPlaylistVisibility(PlaylistVisibility visibility) {
        PlaylistVisibilityBody body = new PlaylistVisibilityBody();
        body.privacy = visibility.name;
        return body;
    }

}
