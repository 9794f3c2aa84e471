/*
 * Shows pages of matched tracks under a header that runs song recognition and displays its
 * outcome. Match state lives in a retained worker fragment, found or added under a fixed tag. The
 * fragment makes itself the worker's target while resumed and clears it on pause; on resume it
 * rebuilds the header from whatever state the worker kept. A match is taken from the player's
 * current track, from the current stream's title, or from listening to audio, depending on audio
 * route and playback status. Results come back through the MatchListener callbacks and end as a
 * result card plus broadcast, a text search, or a no-match or error status line.
 */
package com.zentevio.fragment.trackmatch;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.fragment.ContentListFragment;
import com.zentevio.fragment.trackmatch.TrackMatchWorkerFragment.MatchState;
import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.search.SingleCategorySearchActivity;
import com.zentevio.view.AnimatedBarsView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.content.Album;
import common.ClickableListItem;
import common.ConnectivityChecker;
import common.ContentManager;
import common.ContentView;
import common.FeatureFlags;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.HeaderController;
import common.LoadCallback;
import core.MatchListener;
import core.MatchLoadedRunnable;
import core.MatchResult;
import core.MatchedTrack;
import common.MediaLibrary;
import common.PageResult;
import core.PlaybackStatus;
import o.PlaybackManager;
import com.zentevio.reporting.event.screen.Screen;
import common.SelectionProvider;
import common.Toaster;
import com.zentevio.content.Track;
import common.TrackActions;
import common.TrackItemView;
import core.TrackMatchClickListener;
import core.TrackMatchSelectionProvider;

/**
 * Implements MatchListener so the worker can deliver results here: the worker forwards only when
 * its target fragment is an instance of MatchListener.
 */
public class TrackMatchFragment extends ContentListFragment<Track> implements MatchListener {

    private LinearLayout resultContainer;
    private TextView headerText;
    private AnimatedBarsView listeningBars;
    private TextView statusText;
    private Button retryButton;
    /**
     * Assigned in onAttach, before views or sort options are built; supplies the current track or
     * stream and plays a matched track that is not in the loaded list.
     */
    private PlaybackManager playerState;
    /**
     * Set from outside through setRestartPending and read only in updateEmptyState, which the
     * worker calls from its onActivityCreated to start a match automatically.
     */
    private boolean restartPending;
    private View headerView;
    private AudioManager audioManager;
    /**
     * Assigned in onActivityCreated; onResume dereferences it without a null check, so
     * attachWorkerFragment must have run first.
     */
    private TrackMatchWorkerFragment workerFragment;
    private View actionView;
    /**
     * Built only in getSortOptions when online and not restricted, so it can stay null;
     * onLoadComplete checks for that.
     */
    private HeaderController matchListLoader;

    private SelectionProvider loadCallback = new TrackMatchSelectionProvider(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        playerState = DependenciesManager.get().getPlaybackManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // inflateHeaderView also assigns headerView itself; the assignment here stores the same
        // view.
        final View contentView = inflater.inflate(2130903225, container, false);
        headerView = inflateHeaderView(inflater, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The worker must be attached before onResume, which re-targets it and reads its state.
        attachWorkerFragment();
        setupList();
    }

    @Override
    public boolean hasMorePages() {
        // Returns true on every call, so this override never signals the end of the data.
        return true;
    }

    @Override
    public int getPageSize() {
        return 50;
    }

    @Override
    public void fetchPage(int page, int pageSize, LoadCallback<PageResult<Track>> callback) {
        // The wrapper marks the adapter empty on a zero-count page before handing the page to the
        // caller's callback.
        final LoadCallback<PageResult<Track>> wrapper = new TrackListCallback(callback);
        ContentManager.getInstance().loadMatchedTracks(page, pageSize, wrapper);
    }

    public void populateList() {
        // Only resets the header to idle; list rows arrive through fetchPage.
        showIdleState();
    }

    // Restores the header views from the state kept by the worker fragment.
    private void applyWorkerState() {
        // The worker is retained, so this state can come from a match started before the activity
        // was recreated.
        final MatchState state = workerFragment.getState();

        switch (state) {
            case IN_PROGRESS_FINGERPRINTING:
                showFingerprintingState();
                break;
            case IN_PROGRESS_LISTENING:
                showListeningState();
                break;
            case MATCH_SUCCESSFUL:
                final MatchResult result = workerFragment.getMatchResult();
                final MatchedTrack matchedTrack = result.track;
                final String searchText = result.text;

                // A successful single match with a track shows the card, and a textual match with
                // text opens search. Any other successful result falls back to idle, and the
                // worker is reset so the next resume does not repeat this.
                if (result.type == MatchResult.ResultType.SUCCESS_SINGLE_TRACK_MATCH && result.track != null) {
                    broadcastMatch(matchedTrack);
                } else if (result.type == MatchResult.ResultType.SUCCESS_TEXTUAL_MATCH && !TextUtils.isEmpty(searchText)) {
                    searchByText(searchText);
                } else {
                    showIdleState();
                    workerFragment.reset();
                }

                break;
            case NO_MATCH_FOUND:
                showNoMatch();
                break;
            case ERROR:
                showError();
                break;
            default:
                showIdleState();
        }
    }

    /**
     * The worker is reset before the search opens. Otherwise, on returning, onResume would find
     * MATCH_SUCCESSFUL with the same text and open the search again.
     */
    private void searchByText(final String searchText) {
        showIdleState();
        workerFragment.reset();
        openSearchActivity(searchText);
    }

    private void attachWorkerFragment() {
        final FragmentManager manager = getFragmentManager();
        // After a configuration change the retained worker from the previous instance is found
        // here and reused instead of a second one being added.
        workerFragment = (TrackMatchWorkerFragment) manager.findFragmentByTag("workerFragmentTag");

        if (workerFragment == null) {
            workerFragment = new TrackMatchWorkerFragment();
            // The target must be set before the commit, because the worker's onActivityCreated
            // reads the activity through getTargetFragment().
            workerFragment.setTargetFragment(this, 0);
            manager.beginTransaction().add(workerFragment, "workerFragmentTag").commit();
        } else {
            // A reused worker still points at the previous fragment instance, so it is re-pointed
            // here.
            workerFragment.setTargetFragment(this, 0);
        }
    }

    private View inflateHeaderView(LayoutInflater inflater, View contentView) {
        // The layout may already contain a header; if none is found, one is inflated and added to
        // the list as a list header.
        if (contentView != null) {
            headerView = contentView.findViewById(R.id.collapsed_header);
        }

        if (headerView == null) {
            final ListView listView = (ListView) contentView.findViewById(R.id.list);
            headerView = inflater.inflate(2130903456, listView, false);
            listView.addHeaderView(headerView);
        }

        headerText = (TextView) headerView.findViewById(R.id.header_text);
        actionView = headerView.findViewById(R.id.track_match_action_view);
        // The action view and the retry button each get their own TrackMatchClickListener instance
        // for this fragment.
        actionView.setOnClickListener(createClickListener());
        listeningBars = (AnimatedBarsView) headerView.findViewById(R.id.view_animated_bars_listening);
        // INVISIBLE keeps the bars' space in the layout, so showing them later does not shift the
        // header.
        hideBars();
        statusText = (TextView) headerView.findViewById(R.id.status_text);
        retryButton = (Button) headerView.findViewById(R.id.button_retry);
        retryButton.setOnClickListener(createClickListener());

        resultContainer = (LinearLayout) headerView.findViewById(R.id.result_holder);
        return headerView;
    }

    @Override
    public void onResume() {
        // The target is restored before the state is applied, because onPause cleared it; while it
        // was cleared, worker results were stored but not delivered.
        workerFragment.setTargetFragment(this, 0);
        applyWorkerState();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (workerFragment != null) {
            // With a null target, the worker's hasTargetListener is false, so callbacks stop
            // reaching a paused fragment and wait in the worker's state.
            workerFragment.setTargetFragment(null, 0);
        }

        super.onPause();
    }

    public void resetAdapter() {
        if (workerFragment != null) {
            // The matcher is cancelled before removal; once removed, the next attachWorkerFragment
            // finds no tag and creates a fresh worker in the IDLE state.
            workerFragment.cancelMatcher();
            getFragmentManager().beginTransaction().remove(workerFragment).commit();
        }
    }

    public int getHeaderCount() {
        return 0;
    }


    @Override
    public ContentView getContentAction(Track track, final int position) {
        // When offline, every row is the EMPTY view.
        if (!ConnectivityChecker.isAvailable(this)) {
            return ContentView.EMPTY;
        }

        return new TrackItemView(
            getActivity(),
            track,
            position,
            null,
            null,
            null,
            null,
            false,
            false,
            MediaLibrary.getState(track.getId(), null, false).getSourceId(),
            AppConfig.isFullApp(),
            (Screen.TRACK_MATCH).screenName,
            -1,
            false,
            false,
            true,
            true,
            false
        );
    }

    @Override
    public void onContentClicked(Track track, final int position) {
        // Passes the whole loaded list, the total count and the position, so playback starts at
        // this track within the matched-tracks play context.
        TrackActions.play(getActivity(), track, getSearchParams(), position, getAdapter().getItems(), getAdapter().getTotalCount(), Screen.TRACK_MATCH.screenName);
    }

    public String trackIdOf(Track track) {
        return track.getName();
    }

    @Override
    public String getEmptyMessage() {
        return getResources().getString(2131232038);
    }

    @Override
    public List<ClickableListItem> getSortOptions() {
        // When offline, no header items are offered.
        if (!ConnectivityChecker.isAvailable(this)) {
            return Collections.emptyList();
        }

        final List<ClickableListItem> list = new LinkedList<>();

        if (!FeatureFlags.getInstance().isRestricted(getActivity())) {
            // A new controller is built on each call; the field keeps the latest one so
            // onLoadComplete refreshes that instance.
            matchListLoader = new HeaderController(getActivity(), this, loadCallback, playerState, obtainReceiverHelper((String) null, true), 0, Screen.TRACK_MATCH);
            list.add(matchListLoader.getHeaderItem());
        }

        return list;
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();

        // Null if getSortOptions has not yet run with a connection and an unrestricted feature
        // state.
        if (matchListLoader != null) {
            matchListLoader.refresh();
        }
    }

    @Override
    public boolean showsEmptyMessage() {
        return false;
    }

    @Override
    public PlayContext getSearchParams() {
        // Play context of type MATCHED_TRACKS with no id.
        return PlayContextFactory.create(PlayContext.Type.MATCHED_TRACKS, (String) null, false);
    }

    public void setRestartPending(final boolean isPending) {
        restartPending = isPending;
    }

    public void updateEmptyState() {
        if (restartPending) {
            // restartPending is not cleared here, so every later call also starts a match while
            // the flag stays true.
            startMatchFlow();
        }
    }

    private View.OnClickListener createClickListener() {
        return new TrackMatchClickListener(this);
    }

    private void startMatchFlow() {
        // Example: a wired headset or A2DP is on and playback is active. A local track then goes
        // straight to matchFromPlayer; a stream matches on its title text. Without an external
        // route, or without active playback, the audio is fingerprinted.
        if (isAudioRouteExternal() && canMatchCurrentTrack()) {
            // No listening state is shown because the result is produced at once through
            // onMatchResult.
            matchFromPlayer();
        } else if (isAudioRouteExternal() && canMatchFromStream()) {
            matchFromCurrentStream();
            showListeningState();
        } else {
            startFingerprinting();
            showListeningState();
        }
    }

    private void matchFromPlayer() {
        final Track playerTrack = playerState.getCurrentTrack();
        // Builds the result from the player's track with isFromPlayer true, so onMatchResult also
        // loads that track by id. This bypasses the worker, whose state stays unchanged.
        onMatchResult(new MatchResult(playerTrack.getId(), playerTrack.getTrackName(), playerTrack.getArtistName(), playerTrack.getAlbumId()), true);
    }

    private void matchFromCurrentStream() {
        final String recText = playerState.getCurrentStream().getTitle();
        // The text matcher runs in the worker; its result arrives through the worker's listener
        // and then onMatchResult.
        workerFragment.startMatchFromText(recText);
    }

    private void startFingerprinting() {
        workerFragment.startMatchFromAudio();
    }

    private boolean isFingerprintAllowed() {
        return new PlaybackStatus().isActive(getActivity());
    }

    private boolean canMatchCurrentTrack() {
        return isFingerprintAllowed() && !playerState.isStreaming();
    }

    private boolean canMatchFromStream() {
        return isFingerprintAllowed() && playerState.isStreaming();
    }

    private boolean isAudioRouteExternal() {
        // True when a wired headset or Bluetooth A2DP output is on.
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }

    @Override
    public void onFingerprintingStarted() {
        // The worker has already switched its state to IN_PROGRESS_FINGERPRINTING before
        // forwarding this call.
        showFingerprintingState();
    }

    @Override
    public void onMatchResult(MatchResult result, boolean isFromPlayer) {
        final MatchedTrack matchedTrack = result.track;

        // Only a single-track match with a track shows the card, and only a player match also
        // loads the track. A textual match with text opens search. Any other result changes no
        // views here.
        if (result.type == MatchResult.ResultType.SUCCESS_SINGLE_TRACK_MATCH && matchedTrack != null) {
            final String matchTrackKey = matchedTrack.getTrackId();
            showMatchResult(matchedTrack);
            refreshExtraViews();
            if (isFromPlayer) {
                fetchTrackSearch(matchTrackKey);
            }
        } else if (result.type == MatchResult.ResultType.SUCCESS_TEXTUAL_MATCH && !TextUtils.isEmpty(result.text)) {
            searchByText(result.text);
        }
    }

    @Override
    public void onMatchError(MatchResult.ErrorReason reason) {
        // Same mapping as the worker: only the API-level decode failure shows the error text;
        // every other reason shows no match.
        if (reason == MatchResult.ErrorReason.UNABLE_TO_DECODE_STREAM_API_LEVEL_TOO_LOW) {
            showError();
        } else {
            showNoMatch();
        }
    }

    /**
     * Handles the track loaded after a player match: on success it posts MatchLoadedRunnable to
     * the UI thread.
     */
    public class TrackMatchCallback extends LoadCallback<Boolean> {
        public TrackMatchFragment fragment;

        private TrackMatchCallback(final TrackMatchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(final Exception error) {
            // not handled
        }

        @Override
        public void onSuccess(final Boolean result) {
            // After the fragment detaches, getActivity() is null and nothing is posted.
            if (fragment != null && fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new MatchLoadedRunnable(this));
            }
        }
    }

    private void fetchTrackSearch(final String trackKey) {
        ContentManager.getInstance().loadTrack(trackKey, true, new TrackMatchCallback(this));
    }

    public void showMatchResult(final MatchedTrack matchedTrack) {
        broadcastMatch(matchedTrack);
    }

    private void openSearchActivity(String searchText) {
        final Activity activity = getActivity();
        if (activity != null) {
            final Intent searchIntent = new Intent(activity, SingleCategorySearchActivity.class);
            searchIntent.putExtra("key phrase", searchText);
            searchIntent.putExtra("search_area", 2);
            // The toast is shown before the search activity starts, and neither happens if the
            // fragment is detached.
            Toaster.show(activity, 2131232041);
            activity.startActivity(searchIntent);
        }
    }

    private void showIdleState() {
        resetViews();
        updateStatusText(MatchState.IDLE);
    }

    private void showListeningState() {
        showState(MatchState.IN_PROGRESS_LISTENING);
    }

    private void showFingerprintingState() {
        // Example: moving from listening to fingerprinting finds bars and status visible and the
        // result hidden, so only the text changes. This skips resetViews, which would hide the
        // bars and show them again.
        if (isFingerprintingLayoutShown()) {
            updateStatusText(MatchState.IN_PROGRESS_FINGERPRINTING);
        } else {
            showState(MatchState.IN_PROGRESS_FINGERPRINTING);
        }
    }

    private boolean isFingerprintingLayoutShown() {
        // Listening and fingerprinting both leave this layout, so the check does not tell the two
        // states apart.
        return listeningBars != null && listeningBars.getVisibility() == View.VISIBLE
            && statusText.getVisibility() == View.VISIBLE && resultContainer.getVisibility() == View.GONE;
    }

    /**
     * The order matters: resetViews hides the bars and shows the action view, then
     * showMatchingHeader brings the bars back. The action view ends up GONE.
     */
    private void showState(MatchState state) {
        resetViews();
        updateStatusText(state);
        showMatchingHeader();
        actionView.setVisibility(View.GONE);
    }

    /**
     * A null track shows no match. Otherwise the status line is hidden, the card is filled, and
     * the track bundle is broadcast under a fixed action for receivers outside this screen.
     */
    private void broadcastMatch(final MatchedTrack matchedTrack) {
        if (matchedTrack == null) {
            showNoMatch();
        } else {
            updateStatusText(MatchState.MATCH_SUCCESSFUL);
            showResultCard(matchedTrack);
            final Intent intent = new Intent("com.prirara.widget.SHOW_MATCH_RESULT");
            intent.putExtra("com.prirara.widget.TrackMatchFourByOneWidgetProvider.ExtraTrackBundle", matchedTrack.toBundle());
            // Requires an attached fragment: getActivity() is not null-checked here.
            getActivity().sendBroadcast(intent);
        }
    }

    private void showNoMatch() {
        resetViews();
        updateStatusText(MatchState.NO_MATCH_FOUND);
    }

    private void showError() {
        resetViews();
        updateStatusText(MatchState.ERROR);
    }

    private void updateStatusText(MatchState status) {
        // On success the status line is hidden because the result card takes its place.
        if (status == MatchState.MATCH_SUCCESSFUL) {
            statusText.setVisibility(View.GONE);
        } else {
            // Every other state has a case below, so the empty default is always replaced.
            String summary = "";
            final Resources resources = getResources();
            switch (status) {
                case ERROR:
                    summary = resources.getString(2131232033);
                    break;
                case NO_MATCH_FOUND:
                    summary = resources.getString(2131232039);
                    break;
                case IDLE:
                    summary = resources.getString(2131232032);
                    break;
                case IN_PROGRESS_FINGERPRINTING:
                    summary = resources.getString(2131232037);
                    break;
                case IN_PROGRESS_LISTENING:
                    summary = resources.getString(2131232034);
                    break;
            }

            statusText.setText(summary);
            statusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the base layout for idle, no-match and error: header, action view and status visible;
     * bars hidden; retry and result card gone.
     */
    private void resetViews() {
        if (headerText != null) {
            headerText.setVisibility(View.VISIBLE);
        }

        if (actionView != null) {
            actionView.setVisibility(View.VISIBLE);
        }

        statusText.setVisibility(View.VISIBLE);
        hideBars();

        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }

        if (resultContainer != null) {
            resultContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the in-progress layout: the action view is hidden and the bars are shown along with the
     * status text.
     */
    private void showMatchingHeader() {
        headerText.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);

        if (listeningBars != null) {
            listeningBars.setVisibility(View.VISIBLE);
        }
    }

    private void hideBars() {
        if (listeningBars != null) {
            listeningBars.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plays the matched track, preferring its row in the loaded list so playback keeps the list
     * context.
     */
    class MatchClickListener implements View.OnClickListener {

        private String matchKey;

        public MatchClickListener(String matchKey) {
            this.matchKey = matchKey;
        }

        @Override
        public void onClick(View v) {
            final List<Track> trackList = getAdapter().getItems();
            final int trackIndex = findMatchIndex(trackList);

            // Found in the list: played like a row click at that index. Not found: played by id
            // alone.
            if (trackIndex != -1) {
                playMatchedTrack(trackList, trackIndex);
            } else {
                playerState.playTrack(matchKey, false, false, false, Screen.TRACK_MATCH.screenName);
            }
        }

        private void playMatchedTrack(List<Track> trackList, int trackIndex) {
            final Track trackToPlay = trackList.get(trackIndex);
            onContentClicked(trackToPlay, trackIndex);
        }

        /**
         * Linear scan comparing each track's id with the key; the first hit wins. Example: ids [a,
         * b, c] with key b gives 1. An empty list or no hit gives -1.
         */
        private int findMatchIndex(List<Track> trackList) {
            int trackIndex = -1;
            for (int i = 0; i < trackList.size(); i++) {
                if (trackList.get(i).getId().equals(matchKey)) {
                    trackIndex = i;
                    break;
                }
            }
            return trackIndex;
        }
    }

    private void showResultCard(final MatchedTrack matchedTrack) {
        if (matchedTrack == null) return;

        if (headerText != null) {
            headerText.setVisibility(View.GONE);
        }

        if (actionView != null) {
            actionView.setVisibility(View.GONE);
        }

        statusText.setVisibility(View.GONE);
        hideBars();

        // The retry button is shown only with the result card, so the user can start another match
        // from there.
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
        }

        if (resultContainer != null) {
            resultContainer.setVisibility(View.VISIBLE);
        }

        final View matchArea = resultContainer.findViewById(R.id.matched_area_holder);
        final RhapsodyImageView albumArt = (RhapsodyImageView) resultContainer.findViewById(R.id.match_album_art);
        final TextView trackTitle = (TextView) resultContainer.findViewById(R.id.text_title);
        final TextView artistName = (TextView) resultContainer.findViewById(R.id.text_artist);
        // The album is built from the matched album id alone; its other fields are blank or zero.
        albumArt.setMedia(new Album(matchedTrack.getAlbumId(), "", "", "", "", "", 0, null, 0));

        if (trackTitle != null) {
            trackTitle.setText(matchedTrack.getTitle());
        }

        if (artistName != null) {
            artistName.setText(matchedTrack.getArtistName());
        }

        // Keyed by the matched track id, which findMatchIndex compares with each row's getId.
        matchArea.setOnClickListener(new MatchClickListener(matchedTrack.getTrackId()));
    }

    class TrackListCallback extends LoadCallback<PageResult<Track>> {
        private LoadCallback<PageResult<Track>> delegate;

        private TrackListCallback(LoadCallback<PageResult<Track>> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(PageResult<Track> result) {
            // A zero-count page marks the adapter empty before the delegate sees the result.
            if (result.getCount() == 0) {
                getAdapter().setEmpty(true);
            }

            delegate.onSuccess(result);
        }

        @Override
        public void onFailure(Exception error) {
            delegate.onFailure(error);
        }
    }
}
