/*
 * Request body for renamePlaylist that carries only the new name.
 */
package com.torraria.service.network.types;

public class PlaylistRenameBody {

    public final String name;

    public PlaylistRenameBody(final String newPlayListName) {
        name = newPlayListName;
    }

}
