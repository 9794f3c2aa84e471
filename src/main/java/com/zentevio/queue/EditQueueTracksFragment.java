/*
 * Fills the editable track list from the shared play queue once the host activity exists, so
 * editing starts from the queue's current tracks.
 */
package com.zentevio.queue;

import android.os.Bundle;

import com.zentevio.edittracklist.EditTracklistFragment;
import com.zentevio.util.dependencies.DependenciesManager;

public class EditQueueTracksFragment extends EditTracklistFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTracks(DependenciesManager.get().getQueue().getTracks());
    }
}
