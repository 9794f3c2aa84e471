/*
 * Wraps an Album built from id, name and artist name as an ALBUM-typed item whose secondary info
 * is that artist name.
 */
package com.zentevio.net.response.napi.content;

import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentType;

public class AlbumContentItem extends AbstractContentItem {

    private Album album;

    public AlbumContentItem(String id, String name, String artistName) {
        super(ContentType.ALBUM);
        // Built once here; getId and getName in the base class read from this album.
        album = new Album.AlbumBuilder().setId(id).setName(name).setArtistName(artistName).build();
    }

    @Override
    public ContentItem getContent() {
        return album;
    }

    @Override
    public String getSecondaryInfo() {
        return album.getArtistName();
    }
}
