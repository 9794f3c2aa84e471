/*
 * Shows the play queue as a recycler list and keeps it in step with queue changes announced by
 * broadcast. setUpViews registers a receiver that either removes single rows or reloads the whole
 * list, and stopListening unregisters it, so the two calls must come in pairs. Offline mode,
 * meaning either the offlineMode flag or an offline user, picks the play context, empty-state text
 * and the screen names used for tracking.
 */
package com.zentevio.queue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.common.CommonUtils;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.sequencer.Queue;
import com.zentevio.recycler.BaseRecyclerActivity;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.NoContentScreenViewEvent;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.tracklist.QueueTrackAdapter;
import com.zentevio.tracklist.QueueTrackPresenter;
import com.zentevio.tracklist.TrackListAdapter;

public class QueueActivity extends BaseRecyclerActivity {

    /**
     * Removals drop one row, using the index carried in the intent, while additions reload the
     * whole data source; any other queue change is ignored here. The cast assumes trackListAdapter
     * holds a QueueTrackAdapter.
     */
    private BroadcastReceiver queueReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The null check covers intents sent without an action, even though the filter given
            // at registration already limits delivery to this action.
            if (action != null && action.equals("com.prirara.QUEUE_CHANGED")) {
                if (Queue.isRemovedTrackIntent(intent)) {
                    int removedTrackIndex = Queue.getRemovedTrackIndex(intent);
                    ((QueueTrackAdapter) trackListAdapter).removeTrack(removedTrackIndex);
                } else if (Queue.isAddedTracksIntent(intent)) {
                    contentAdapter.refresh();
                }
            }
        }
    };

    @Override
    protected RecyclerAdapter createAdapter() {
        return createQueueAdapter();
    }

    @Override
    protected void setUpViews(Bundle savedInstanceState) {
        // Registering here and unregistering in stopListening must stay balanced, because Android
        // throws IllegalArgumentException when a receiver that is not registered is unregistered.
        // The header may be absent, hence the null check.
        registerReceiver(queueReceiver, new IntentFilter("com.prirara.QUEUE_CHANGED"));
        if (isOfflineQueue() && headerView != null) {
            headerView.setTapEventScreenName(EventName.OFFLINE_QUEUE_SCREEN.eventName);
        }
    }

    private boolean isOfflineQueue() {
        // True when the activity was opened in offline mode or when the user manager reports
        // offline; either one alone is enough.
        return offlineMode || getDependencies().getUserManager().isOffline();
    }

    protected QueueTrackAdapter createQueueAdapter() {
        return new QueueTrackAdapter(this, isOfflineQueue(), createPlayContext());
    }

    @Override
    protected RecyclerAdapter.ContentRecyclerAdapterListener<Track> createPresenter() {
        // createPlayContext is called again here, so the presenter and the adapter each get
        // whatever the factory returns for their own call.
        return new QueueTrackPresenter(this, createPlayContext(), (TrackListAdapter) trackListAdapter, getTrackListener()) {
            @Override
            protected ContentAdapter getAdapter() {
                // This reads contentAdapter when it is called, not when the presenter is built, so
                // it sees the data source the activity holds at that moment.
                return QueueActivity.this.contentAdapter;
            }
        };
    }

    private PlayContext createPlayContext() {
        return PlayContextFactory.create(PlayContext.Type.QUEUE, null, isOfflineQueue());
    }


    @Override
    protected ContentAdapter<Track> createDataSource() {
        return new QueueAdapter(trackListAdapter);
    }

    @Override
    protected RecyclerLayout createItemDecoration() {
        return RecyclerLayouts.createLayout(this);
    }

    @Override
    protected String getEmptyMessage() {
        // Chooses by connection state only, unlike createEmptyViewParams, which also counts the
        // offline mode flag.
        if (getDependencies().getUserManager().isOnline()) {
            return getResources().getString(R.string.empty_queue_online);
        } else {
            return getResources().getString(R.string.empty_queue_offline);
        }
    }

    @Override
    protected void stopListening() {
        unregisterReceiver(queueReceiver);
    }

    @Override
    protected void updateEmptyView() {
        contentRecyclerLayout.setEmptyViewParams(createEmptyViewParams());
    }

    private ContentRecyclerLayout.EmptyViewParams createEmptyViewParams() {
        // Offline queues get the downloads-specific text, while the button points to exploring
        // popular tracks in both cases.
        int emptyTextRes = isOfflineQueue() ? R.string.empty_my_downloaded_queue_text : R.string.empty_my_queue_text;

        return new ContentRecyclerLayout.EmptyViewParamsBuilder()
                .setButtonText(R.string.empty_state_explore_popular_tracks)
                .setButtonAction(CommonUtils.getExploreAction())
                .setIcon(R.drawable.ic_queue_empty)
                .setMessage(emptyTextRes)
                .build();
    }

    @Override
    protected ScreenViewEvent createTrackingEvent(String screenName) {
        EventName amplitudeScreen = isOfflineQueue() ? EventName.OFFLINE_QUEUE_SCREEN : EventName.MY_MUSIC_LIBRARY_LISTENING_QUEUE;
        // The third argument is the inverse of the adapter's editable state.
        return new NoContentScreenViewEvent(amplitudeScreen, screenName, !((QueueTrackAdapter) trackListAdapter).isEditable());
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.layout_content_recycler_new_empty;
    }
}
