package com.zentevio.playlist.builder;

import android.view.View;

import com.zentevio.content.Track;

/** A track row's preview: the row hands a tap on its preview button to its screen. */
public class TrackPreview {

    public interface PreviewTrackListener {
        void onPreviewClick(Track track, View view, int position);
    }
}
