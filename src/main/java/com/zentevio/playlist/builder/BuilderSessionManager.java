package com.zentevio.playlist.builder;

import android.content.Context;

import com.zentevio.content.Playlist2;

/** The playlist that the playlist builder's flow is making, shared by the flow's screens. */
public class BuilderSessionManager {
    private static final BuilderSessionManager INSTANCE = new BuilderSessionManager();

    private Playlist2 playlist;

    public static BuilderSessionManager get() {
        return INSTANCE;
    }

    public static BuilderSessionManager getInstance() {
        return INSTANCE;
    }

    public Playlist2 getPlaylist(Context context) {
        return playlist;
    }

    public void setPlaylist(Playlist2 playlist) {
        this.playlist = playlist;
    }
}
