package com.zentevio.queue;

import android.os.Bundle;

import com.zentevio.RhapsodyApplication;
import com.zentevio.edittracklist.EditTracklistFragment;

public class EditQueueTracksFragment extends EditTracklistFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the current queue once the activity exists, so edits start from the live queue.
        setTracks(RhapsodyApplication.getServices().getQueue().getTracks());
    }
}
