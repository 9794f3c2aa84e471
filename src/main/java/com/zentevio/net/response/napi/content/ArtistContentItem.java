package com.zentevio.net.response.napi.content;

import common.Artist;
import common.ContentType;
import common.Content;

public class ArtistContentItem extends AbstractContentItem {
    private Artist artist;

    public ArtistContentItem(String id, String name, String genreName) {
        super(ContentType.ARTIST);
        this.artist = new Artist(id, name, null);
        this.artist.setGenre(genreName);
    }

    @Override
    public Content getContent() {
        return this.artist;
    }

    @Override
    public String getSecondaryInfo() {
        return this.artist.getSecondaryInfo();
    }
}
