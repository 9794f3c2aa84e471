/*
 * Debug screen that lists the tracks of the active playlist-radio sequencer mode, with a running
 * count. It subscribes to that mode's track LiveData once, at creation, so it shows nothing if
 * another mode was active at that moment. Player updates arriving through PlayerUpdateReceiver
 * only redraw the rows, which lets the now-playing marker move. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.zentevio.debug.playlistradio;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.player.sequencer.mode.PlaylistRadioSequencerMode;
import com.zentevio.player.sequencer.mode.SequencerMode;
import com.zentevio.player.ui.PlayerUpdateListener;
import com.zentevio.player.ui.PlayerUpdateReceiver;
import com.zentevio.playlist.model.PlaylistTrack;

import java.util.List;

public class PlaylistRadioDebugActivity extends BaseActivity implements PlayerUpdateListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.track_count)
    TextView trackCountTextView;

    private PlaylistRadioAdapter adapter = new PlaylistRadioAdapter();
    private PlayerUpdateReceiver playerUpdateReceiver = new PlayerUpdateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug_playlist_radio);
        // Views must be bound before the RecyclerView and TextView fields below are used, because
        // until then they are null.
        ButterKnife.bind(this);
        playerUpdateReceiver.register(this);

        PlaylistRadioSequencerMode playlistRadioMode = getPlaylistRadioMode();
        if (playlistRadioMode != null) {
            // Observing with this activity as lifecycle owner stops updates once it is destroyed,
            // so the observer needs no manual removal.
            playlistRadioMode.getTracksLiveData().observe(this, this::updateTracks);
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onDestroy() {
        playerUpdateReceiver.unregister(this);
        super.onDestroy();
    }

    private PlaylistRadioSequencerMode getPlaylistRadioMode() {
        SequencerMode mode = getDependencies().getSequencer().getMode();
        if (mode instanceof PlaylistRadioSequencerMode) {
            return (PlaylistRadioSequencerMode) mode;
        }
        return null;
    }

    private void updateTracks(List<PlaylistTrack> tracks) {
        // The sequencer may have left playlist-radio mode since the subscription was made, and
        // updates that arrive in that case are dropped.
        if (getPlaylistRadioMode() == null) {
            return;
        }
        adapter.setItems(tracks);
        trackCountTextView.setText("Track count: " + tracks.size());
    }

    @Override
    public void onPlayerStateChanged(int newPlayerState) {
        // Every row is redrawn because each holder works out its own now-playing state from the
        // mode's current index.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTrackChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNextButtonChanged() {
    }

    @Override
    public void onPreviousButtonChanged() {
    }

    @Override
    public void onSwitchingToEndless() {

    }

    @Override
    public void onUpdateProgressBar() {

    }
}
