/*
 * Debug screen showing the name and format/bitrate of the player's current track above a list of
 * tracks from the view model. Pressing Done in the search field sends the query to the view model,
 * and its tracks LiveData replaces the adapter's items. A row tap is forwarded to the view model.
 * A row's Album Tracks context entry loads that track's album, using the menu item order to find
 * the row position. A player update receiver refreshes the header on every state change; it is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.zentevio.hires;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnEditorAction;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.player.PlayerController;
import com.zentevio.player.ui.PlayerUpdateListener;
import com.zentevio.player.ui.PlayerUpdateReceiver;
import com.zentevio.recycler.ItemAdapter;
import com.zentevio.util.KeyboardUtils;

import base.BaseViewModelActivity;

public class DebugHiResActivity extends BaseViewModelActivity<DebugHiResViewModel> {

    @BindView(R.id.tv_track_name)
    TextView trackNameTextView;
    @BindView(R.id.tv_track_media)
    TextView trackPlaybackUrlTextView;
    @BindView(R.id.rv_result_tracks)
    RecyclerView resultTracksRecyclerView;

    /**
     * Any player state change refreshes both header texts; the state value itself is not used.
     */
    private PlayerUpdateReceiver playerUpdateReceiver = new PlayerUpdateReceiver(new PlayerUpdateListener.Default() {
        @Override
        public void onPlayerStateChanged(int state) {
            updateTrackInfo();
        }
    });
    /**
     * Only the view holder factory is supplied here; item storage and click dispatch come from
     * ItemAdapter.
     */
    private ItemAdapter<Track, DebugTrackItemViewHolder> trackAdapter = new ItemAdapter<Track, DebugTrackItemViewHolder>() {
        @Override
        protected DebugTrackItemViewHolder createTrackViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new DebugTrackItemViewHolder(inflater, parent);
        }
    };

    @Override
    protected Class<DebugHiResViewModel> getViewModelClass() {
        return DebugHiResViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so player updates stop
        // along with the activity.
        playerUpdateReceiver.register(this);
        resultTracksRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultTracksRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        resultTracksRecyclerView.setAdapter(trackAdapter);
        trackAdapter.setItemClickListener(viewModel::onTrackClicked);
        // With the activity as lifecycle owner, each emission replaces the adapter's whole list,
        // and observation ends when the activity is destroyed.
        viewModel.getTracks().observe(this, trackAdapter::setItems);
        // Fills the header at once so it is correct before the first player event arrives.
        updateTrackInfo();
    }

    @Override
    public boolean shouldShowMiniPlayer() {
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The holder stores its adapter position in the menu item order, so order 3 picks the
        // fourth track of the current list; the call still falls through to super.
        if (item.getItemId() == DebugTrackItemViewHolder.albumTracksMenuId) {
            int position = item.getOrder();
            Track track = trackAdapter.getItems().get(position);
            viewModel.loadAlbumTracks(track);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onDestroy() {
        playerUpdateReceiver.unregister(this);
        super.onDestroy();
    }

    private void updateTrackInfo() {
        trackNameTextView.setText(currentTrackName());
        trackPlaybackUrlTextView.setText(getTrackMediaText());
    }

    private String currentTrackName() {
        String name = getPlayerController().getTrackName(this);
        // An empty or null name shows a placeholder instead of a blank line.
        return TextUtils.isEmpty(name) ? "No track name" : name;
    }

    private String getTrackMediaText() {
        String trackFormat = getPlayerController().getTrackFormat(this);
        int bitrate = getPlayerController().getTrackBitrate();
        // Only an empty format selects the placeholder, because the bitrate is not checked;
        // otherwise the two are joined with a slash, for example format mp3 and bitrate 320 give
        // "mp3/320".
        return TextUtils.isEmpty(trackFormat) ? "No track media" : (trackFormat + "/" + bitrate);
    }

    @OnEditorAction(R.id.et_search)
    public boolean onSearchEditorAction(TextView editText, int actionId) {
        // Only the Done action runs a search and hides the keyboard; returning false for any other
        // action leaves it to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewModel.search(editText.getText().toString());
            KeyboardUtils.hideKeyboard(this, editText);
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_debug_hi_res;
    }

    private PlayerController getPlayerController() {
        return getDependencies().getPlayerController();
    }

}
