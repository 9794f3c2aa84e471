package com.zentevio.mymusic.albums;

import com.zentevio.content.Album;
import com.zentevio.mymusic.LibraryDataSource;
import com.zentevio.mymusic.OnlineLibrary;
import com.zentevio.recycler.RecyclerAdapter;

/** The albums of the member's library on the service, pageSize at a time, for a filter text. */
public class MyAlbumsOnlineAdapter extends LibraryDataSource<Album> {

    public MyAlbumsOnlineAdapter(int pageSize, RecyclerAdapter adapter, OnlineLibrary library, String filter) {
        super(pageSize, adapter, (offset, count) -> library.getAlbums(filter, offset, count));
    }
}
