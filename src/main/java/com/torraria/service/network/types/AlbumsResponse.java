package com.torraria.service.network.types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumsResponse {
    private ResponseMetaData meta = new ResponseMetaData();

    public List<Album> albums = new ArrayList<>();

    public List<Album> getAlbums() {
        // A null list reads as empty, so callers can iterate without a check.
        return albums == null ? Collections.<Album>emptyList() : albums;
    }

    /**
     * @return the current set size from the metadata, or the number of albums in this response
     * if there is no metadata.
     */
    public int getTotalCount() {
        // Meta is set by default, so the album count is used only if meta was set to null.
        return meta != null ? meta.getCurrentSetSize() : getAlbums().size();
    }

    /**
     * @return the first Album in the set, or null if there is none.
     */
    public Album first() {
        if (albums != null && albums.size() > 0) {
            return albums.get(0);
        } else {
            return null;
        }
    }
}
