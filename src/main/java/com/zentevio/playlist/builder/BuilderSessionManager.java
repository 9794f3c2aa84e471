package com.zentevio.playlist.builder;

import android.content.Context;

import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

/** The playlist that the playlist builder's flow is making, shared by the flow's screens. */
public class BuilderSessionManager {
    private static final BuilderSessionManager INSTANCE = new BuilderSessionManager();

    private Playlist2 playlist;
    private final List<Track> tracks = new ArrayList<>();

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

    /** The tracks picked in this flow so far, in the order they were added. */
    public List<Track> getTracks() {
        return tracks;
    }

    /** A track already held (same id) is not added twice. */
    public void addTrack(Track track) {
        if (!containsTrack(track)) {
            tracks.add(track);
        }
    }

    public void removeTrack(Track track) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getId().equals(track.getId())) {
                tracks.remove(i);
                return;
            }
        }
    }

    public boolean containsTrack(Track track) {
        for (Track held : tracks) {
            if (held.getId().equals(track.getId())) {
                return true;
            }
        }
        return false;
    }
}
