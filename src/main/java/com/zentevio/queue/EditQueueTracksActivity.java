package com.zentevio.queue;

import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.edittracklist.EditTracklistActivity;

public class EditQueueTracksActivity extends EditTracklistActivity {

    private EditQueueTracksFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment comes from the layout given by getLayoutId(), inflated in super.onCreate,
        // so this lookup must follow that call. The cast needs edit_fragment to be an
        // EditQueueTracksFragment.
        fragment = (EditQueueTracksFragment) getSupportFragmentManager().findFragmentById(R.id.edit_fragment);
        fragment.setListener(this);
    }

    @Override
    protected void saveTracks() {
        RhapsodyApplication.getServices().getQueue().setTracks(fragment.getTracks2());
        setResultAndFinish(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_queue_tracks;
    }

}
