package com.zentevio.playlist.edit;

import com.zentevio.content.Playlist2;
import com.zentevio.content.Tag;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlist that the edit screens work on, shared between them: the screen that starts an edit
 * puts the playlist (and its tracks) here, the metadata and tag screens read and change it, and
 * the edit's end resets it.
 */
public class PlaylistEditSession {
    private Playlist2 playlist;
    private List<Track> tracks = new ArrayList<>();
    private List<Tag> tags = new ArrayList<>();

    public Playlist2 getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist2 playlist) {
        this.playlist = playlist;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks != null ? new ArrayList<>(tracks) : new ArrayList<Track>();
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags != null ? new ArrayList<>(tags) : new ArrayList<Tag>();
    }

    /** Ends the edit: no playlist, tracks or tags. */
    public void reset() {
        playlist = null;
        tracks = new ArrayList<>();
        tags = new ArrayList<>();
    }

    public void clearSession() {
        reset();
    }
}
