/*
 * Adapts one parsed artist for the multi-type content list: builds an Artist from the id and name,
 * sets its genre afterwards, reports type ARTIST, and delegates secondary info to that Artist.
 */
package com.zentevio.net.response.napi.content;

import com.zentevio.content.Artist;
import com.zentevio.content.ContentType;
import com.zentevio.content.ContentItem;

public class ArtistContentItem extends AbstractContentItem {
    private Artist artist;

    public ArtistContentItem(String id, String name, String genreName) {
        super(ContentType.ARTIST);
        this.artist = new Artist(id, name, null);
        this.artist.setGenre(genreName);
    }

    @Override
    public ContentItem getContent() {
        return this.artist;
    }

    @Override
    public String getSecondaryInfo() {
        return this.artist.getSecondaryInfo();
    }
}
