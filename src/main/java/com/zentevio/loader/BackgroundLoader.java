package com.zentevio.loader;

import com.zentevio.playlist.edit.PlaylistEditSession;

import java.io.Serializable;

/**
 * Fills the playlist edit session (the playlist and tracks that the edit screens share) while an
 * edit screen is open; handed to the screen as an intent extra.
 */
public interface BackgroundLoader extends Serializable {

    void load(PlaylistEditSession session);
}
