package com.zentevio.edittracklist;

import com.zentevio.content.Track;

import java.util.List;

/**
 * Hears the tracks of an editable track list: once loaded, and after each move or removal.
 */
public interface EditTracklistListener {

    void onTracksLoaded(List<Track> tracks);

    void onTracksChanged(List<Track> tracks);

    /** Ends the edit, with its changes saved or not; a listener that hosts no edit ignores it. */
    default void finishEditing(boolean saved) {
    }
}
