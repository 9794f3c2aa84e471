package com.zentevio.tracklist.data;

import android.content.Context;

import com.zentevio.content.Track;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.RecyclerAdapter;

import common.ContentManager;

/** A member's favorite tracks, page by page from the service, for the member's favorites screen. */
public class UserFavoritesContentAdapter extends ContentAdapter<Track> {

    private final Context context;
    private final String guid;

    /** The adapter takes the pages (the screen hands the loader to it). */
    public UserFavoritesContentAdapter(Context context, String guid, RecyclerAdapter adapter) {
        this.context = context;
        this.guid = guid;
        setLoadListener(adapter);
    }

    @Override
    protected void fetchPage(int offset, int count, final PageCallback<Track> callback) {
        ContentManager.getInstance().loadFavorites(context, guid, offset, count, pageAnswer(callback));
    }
}
