package com.zentevio.mymusic.artists;

import com.zentevio.content.Artist;
import com.zentevio.mymusic.LibraryDataSource;
import com.zentevio.mymusic.OnlineLibrary;
import com.zentevio.recycler.RecyclerAdapter;

/** The artists of the member's library on the service, pageSize at a time, for a filter text. */
public class OnlineArtistsDataSource extends LibraryDataSource<Artist> {

    public OnlineArtistsDataSource(int pageSize, RecyclerAdapter presenter, OnlineLibrary library, String filter) {
        super(pageSize, presenter, (offset, count) -> library.getArtists(filter, offset, count));
    }
}
