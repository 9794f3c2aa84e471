/*
 * Builds a tap event for a playlist. The reported tap element is chosen from the screen, the
 * ownership, the visibility and a public flag, and its name is passed to TapEvent together with
 * the screen. isEditorialPlaylist later reads that name back from the event's attributes.
 */
package com.zentevio.reporting.event.playlist;

import com.zentevio.content.RhapsodyContentType;
import com.zentevio.reporting.event.screen.Screen;

import com.zentevio.content.Playlist;

import tracking.TapEvent;

public class PlaylistTapEvent extends TapEvent {

    public PlaylistTapEvent(Playlist playlist, Screen screen, boolean publicPlaylist) {
        // tapElementFor is static because it runs inside the super call, before the instance
        // exists.
        super(screen, TapElement.nameOf(tapElementFor(playlist, screen, publicPlaylist)));
    }

    private static TapElement tapElementFor(Playlist playlist, Screen screen, boolean publicPlaylist) {
        boolean isMine = Playlist.Companion.isMyPlaylist(playlist);

        // On the two profile screens ownership decides: an own visible playlist gives myPlaylist
        // and an own hidden one the empty NONE name. Someone else's member playlist gives
        // userPlaylist, and anything else gives editorialPlaylist. On other screens only
        // publicPlaylist matters.
        if (isProfileScreen(screen)) {
            if (isMine) {
                if (playlist.getVisibility().isVisible) {
                    return TapElement.MY_PLAYLIST;
                } else {
                    return TapElement.NONE;
                }
            } else {
                if (RhapsodyContentType.isMemberPlaylist(playlist.getId())) {
                    return TapElement.USER_PLAYLIST;
                } else {
                    return TapElement.EDITORIAL_PLAYLIST;
                }
            }
        } else if (publicPlaylist) {
            return TapElement.USER_PUBLIC_PLAYLIST;
        }
        return TapElement.USER_FOLLOWED_PLAYLIST;
    }

    private static boolean isProfileScreen(Screen screen) {
        return screen == Screen.MY_PROFILE || screen == Screen.MY_FOLLOWED_PLAYLISTS;
    }

    public boolean isEditorialPlaylist() {
        // Returns false when no tapElement attribute is present; otherwise it compares the stored
        // string exactly.
        String tapElement = getAttribute("tapElement");
        return tapElement != null && tapElement.equals(TapElement.nameOf(TapElement.EDITORIAL_PLAYLIST));
    }

    private enum TapElement {

        MY_PLAYLIST("myPlaylist"),
        USER_PLAYLIST("userPlaylist"),
        EDITORIAL_PLAYLIST("editorialPlaylist"),
        USER_PUBLIC_PLAYLIST("userPublicPlaylist"),
        USER_FOLLOWED_PLAYLIST("userFollowedPlaylist"),
        NONE("");


        private final String name;

        TapElement(String name) {
            this.name = name;
        }

        static String nameOf(TapElement tapElement) {
            return tapElement.name;
        }

    }
}
