package com.zentevio.queue;

import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.edittracklist.EditTracklistActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

public class EditQueueTracksActivity extends EditTracklistActivity {

    private EditQueueTracksFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment comes from the layout given by getLayoutResource(), inflated in super.onCreate,
        // so this lookup must follow that call. The cast needs edit_tracklist_fragment to be an
        // EditQueueTracksFragment.
        fragment = (EditQueueTracksFragment) getSupportFragmentManager().findFragmentById(R.id.edit_tracklist_fragment);
        fragment.setListener(this);
    }

    @Override
    public void saveTracks(List<Track> tracks) {
        DependenciesManager.get().getQueue().setTracks(fragment.getTracks());
        finishWithResult(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_queue_tracks;
    }

}
