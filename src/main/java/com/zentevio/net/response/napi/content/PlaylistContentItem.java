/*
 * Wraps a Playlist2 created from id and name as a PLAYLIST-typed item with no secondary info.
 */
package com.zentevio.net.response.napi.content;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentType;
import com.zentevio.content.Playlist2;

public class PlaylistContentItem extends AbstractContentItem {

    private Playlist2 playlist;

    public PlaylistContentItem(String id, String name) {
        super(ContentType.PLAYLIST);
        playlist = new Playlist2(id, name);
    }

    @Override
    public ContentItem getContent() {
        return playlist;
    }

    @Override
    public String getSecondaryInfo() {
        // Returns an empty string rather than null, so callers can use the value without a null
        // check.
        return "";
    }
}
