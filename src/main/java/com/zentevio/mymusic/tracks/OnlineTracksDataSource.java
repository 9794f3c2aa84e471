package com.zentevio.mymusic.tracks;

import android.content.Context;

import com.zentevio.content.Track;
import com.zentevio.mymusic.LibraryDataSource;
import com.zentevio.mymusic.OnlineLibrary;
import com.zentevio.recycler.RecyclerAdapter;

/** The tracks of the member's library on the service, a page at a time, for a filter text. */
public class OnlineTracksDataSource extends LibraryDataSource<Track> {

    public OnlineTracksDataSource(Context context, RecyclerAdapter presenter, OnlineLibrary library, String filter) {
        super(20, presenter, (offset, count) -> library.getTracks(filter, offset, count));
    }
}
