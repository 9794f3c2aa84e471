package com.zentevio.playlist.builder;

import android.content.Context;

import com.zentevio.adapter.HomeSlidePagerAdapter;
import com.zentevio.playlist.builder.home.PlaylistFavoritesPage;

import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

/** The playlist that the playlist builder's flow is making, shared by the flow's screens. */
public class BuilderSessionManager {
    private static final BuilderSessionManager INSTANCE = new BuilderSessionManager();

    private Playlist2 playlist;
    private final List<Track> tracks = new ArrayList<>();
    private final List<Track> pendingTracks = new ArrayList<>();
    private android.graphics.drawable.Drawable background;
    private boolean newPlaylist;
    private boolean restoring;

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

    /**
     * The builder's home loaded its playlist: the picks start from the playlist's tracks, unless the builder comes back
     * to the picks it had (restoring). A playlist that holds no tracks yet counts as new.
     */
    public void setPlaylist(com.zentevio.content.Playlist playlist) {
        boolean samePlaylist = this.playlist != null && this.playlist.getId().equals(playlist.getId());
        this.playlist = playlist;
        if (!(restoring && samePlaylist)) {
            tracks.clear();
            if (playlist.getTracks() != null) {
                tracks.addAll(playlist.getTracks());
            }
            newPlaylist = tracks.isEmpty();
        }
        restoring = false;
    }

    /** Whether the builder's playlist was empty when the builder opened it (made for the builder). */
    public boolean isNewPlaylist() {
        return newPlaylist;
    }

    /** The builder's home closed without finishing: when it opens its playlist again, the picks so far stay. */
    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    /** The builder's playlist as the wizard reads it (null before the builder opened one). */
    public com.zentevio.content.Playlist getPlaylist() {
        if (playlist == null || playlist instanceof com.zentevio.content.Playlist) {
            return (com.zentevio.content.Playlist) playlist;
        }
        return new com.zentevio.content.Playlist(playlist, tracks);
    }

    /** The wizard's suggestions not handled yet, handed from one of its modes to the other. */
    public List<Track> getPendingTracks() {
        return new ArrayList<>(pendingTracks);
    }

    public void setPendingTracks(List<Track> tracks) {
        pendingTracks.clear();
        pendingTracks.addAll(tracks);
    }

    public void clearPendingTracks() {
        pendingTracks.clear();
    }

    /** The wizard's background (the top card's colours), kept for its other mode. */
    public android.graphics.drawable.Drawable getBackground() {
        return background;
    }

    public void setBackground(android.graphics.drawable.Drawable background) {
        this.background = background;
    }

    /** The track that suggestions for the picks are most like: the first one picked (null with none). */
    public String getPrimarySeed() {
        return tracks.isEmpty() ? null : tracks.get(0).getId();
    }

    /** The other track that suggestions are like: the last one picked (null with fewer than two). */
    public String getSecondarySeed() {
        return tracks.size() < 2 ? null : tracks.get(tracks.size() - 1).getId();
    }

    /** The wizard suggests tracks like those picked, so it is offered once a track is picked. */
    public boolean shouldShowWizard() {
        return !tracks.isEmpty();
    }

    /** The home's pages that don't need its playlist: where tracks are picked from (the member's favorites). */
    public HomeSlidePagerAdapter.Page[] createPages(Context context) {
        return new HomeSlidePagerAdapter.Page[]{new PlaylistFavoritesPage(context)};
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

    public void addTracks(List<Track> added) {
        for (Track track : added) {
            addTrack(track);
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
