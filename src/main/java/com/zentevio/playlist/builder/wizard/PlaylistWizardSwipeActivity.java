/*
 * Shows suggested tracks one at a time as a swipeable card stack. A swipe or button press to the
 * right adds the top track to the playlist; a swipe or press to the left puts its id on a
 * blacklist that is pushed to the server on destroy. Cards come from the session's pending tracks
 * or from SuggestionLoader. Loading is triggered again whenever fewer than five cards remain. A
 * chained sample player previews each track, and each track's palette becomes the window
 * background, which is saved in the session for list mode.
 */
package com.zentevio.playlist.builder.wizard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.ibex.palette.PaletteUtils;
import com.zentevio.player.sample.ChainedSamplePlayer;
import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.playlist.builder.PlaylistBuilderExtras;
import com.zentevio.playlist.builder.blacklist.PendingTracksForBlacklist;
import com.zentevio.playlist.builder.events.AddTrackEvent;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.events.PlaylistTrackEvent;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.track.TrackImpressionEvent;
import com.zentevio.util.UiUtils;
import com.zentevio.util.AppSettings;
import com.zentevio.util.StringUtils;
import com.zentevio.util.view.ViewUtils;
import com.zentevio.util.usereducation.UserEducationHelper;
import com.zentevio.view.cardStack.CardStackLayout;
import com.zentevio.view.cardStack.SwipeDirection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistWizardSwipeActivity extends BaseWizardActivity implements WizardCardAdapter.WizardCardListener, CardStackLayout.Listener {

    /**
     * Each constant's analyticsName becomes the event label in logEvent and logDeclineEvent.
     */
    public enum SwipeEvent {
        ADD_TRACK_SWIPE("addedSuggestedTrackViaSwipe"),
        ADD_TRACK_BUTTON("addedSuggestedViaTrackButton"),
        DECLINE_TRACK_SWIPE("declinedSuggestedTrackViaSwipe"),
        DECLINE_TRACK_BUTTON("declinedSuggestedTrackViaButton"),
        MUTE("muteAudio"),
        UNMUTE("unmuteAudio");

        public final String analyticsName;

        SwipeEvent(String analyticsName) {
            this.analyticsName = analyticsName;
        }
    }

    @BindView(R.id.album_art_card_stack) CardStackLayout cardStackLayout;
    @BindView(R.id.track_name) TextView trackNameTv;
    @BindView(R.id.artist_name) TextView artistNameTv;
    @BindView(R.id.album_name) TextView albumNameTv;
    @BindView(R.id.mute_unmute) View muteUnmuteBtn;
    @BindView(R.id.progress_bar_container) View progressBarContainer;
    @BindView(R.id.add_track) WizardButton addTrackBtn;
    @BindView(R.id.remove_track) WizardButton removeTrackBtn;
    @BindView(R.id.error_loading_root) View errorContainer;
    @BindView(R.id.metadata_container) View metadataContainer;

    private WizardCardAdapter adapter;
    /**
     * Palettes keyed by track image id, filled by onTrackImageReady and read by updateBackground.
     */
    private Map<String, androidx.palette.graphics.Palette> trackImages = new HashMap<>();
    private ChainedSamplePlayer samplePlayer = new ChainedSamplePlayer();
    private PendingTracksForBlacklist blacklist = PendingTracksForBlacklist.getInstance();
    /**
     * Guards loadSuggestions so only one suggestion request runs at a time; both loader callbacks
     * reset it.
     */
    private boolean loadingInProgress;
    /**
     * The track whose details are on screen; updateCurrentTrack compares it by reference so the
     * background, text and impression update once per new top card.
     */
    private Track currentTrack;
    private WizardDeck deck;

    public static Intent createIntent(BaseActivity activity, boolean fromAddResults) {
        Intent i = new Intent(activity, PlaylistWizardSwipeActivity.class);
        i.putExtra(EXTRA_FROM_ADD_RESULTS, fromAddResults);
        UiUtils.putScreenName(i, activity.getScreenName().eventName);
        PlaylistBuilderExtras.put(i, PlaylistBuilderExtras.get(activity));
        return i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_wizard);

        ButterKnife.bind(this);

        cardStackLayout.setListener(this);

        adapter = new WizardCardAdapter(this);
        cardStackLayout.setAdapter(adapter);

        // Tracks handed over from list mode are shown at once and then cleared from the session,
        // so a later launch does not reuse them. With none pending, a suggestion load starts and
        // the progress view is shown.
        List<Track> preCacheList = session.getPendingTracks();
        if (preCacheList.size() > 0) {
            addTracks(preCacheList);
            setLoading(true);
            session.clearPendingTracks();
        } else {
            loadSuggestions();
            setLoading(false);
        }

        UserEducationHelper.showInstructions(this, getSupportFragmentManager(), R.string.instructions_playlist_builder_wizard);

        // The add and remove buttons share the debounced clickListener, which turns taps into
        // programmatic swipes.
        findViewById(R.id.add_track).setOnClickListener(clickListener);
        findViewById(R.id.remove_track).setOnClickListener(clickListener);
        deck = new WizardDeck(getEntryPoint());
        deck.start();
    }

    @Override
    public EventName getAnalyticsScreen() {
        return EventName.PLAYLIST_WIZARD_SINGLE_TRACK_SCREEN;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes sample playback; when cards exist, applyMuteState also reapplies the muted state
        // chosen on the mute button.
        samplePlayer.play(this);
        if (hasCards()) {
            applyMuteState();
        }

        AppSettings.setLastVisitedScreen(getReportingSource().screenName);
    }

    private boolean hasCards() {
        return adapter.getCount() > 0;
    }

    private void applyMuteState() {
        // A selected mute button means muted; onMuteUnmuteClick keeps the button state and the
        // player in step.
        if (muteUnmuteBtn.isSelected()) {
            samplePlayer.mute();
        } else {
            samplePlayer.unmute();
        }
        samplePlayer.play(this);
    }

    private Screen getReportingSource() {
        return Screen.PLAYLIST_BUILDER_WIZARD;
    }

    @Override
    protected void onPause() {
        // Playback stops before the superclass pause.
        samplePlayer.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the sample player, then sends the tracks declined in this session to the
        // server.
        samplePlayer.clear();
        blacklist.pushToServer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist_builder_wizard_swipe_mode, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_playlist_builder_wizard_list_mode) {
            openListMode();
            return true;
        }

        if (id == R.id.menu_item_playlist_builder_wizard_done) {
            finishWizard();
            return true;
        }

        return false;
    }

    private void openListMode() {
        Intent intent = PlaylistWizardListActivity.createIntent(this, fromAddResults);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // The cards not yet handled become pending tracks for list mode, so its list can start
        // from where swiping stopped.
        List<Track> cardAdapterTracks = adapter.getTracks();
        session.setPendingTracks(cardAdapterTracks);
        finish();
    }

    private void loadSuggestions() {
        // A second call while a request is in flight is dropped rather than queued.
        if (loadingInProgress) {
            return;
        }

        loadingInProgress = true;

        BuilderSessionManager sessionManager = BuilderSessionManager.getInstance();
        new SuggestionLoader(sessionManager.getPrimarySeed(), sessionManager.getSecondarySeed(), blacklist).load(new SuggestionLoader.Callback() {
            @Override
            public void onTracksLoaded(List<Track> tracks) {
                addTracks(tracks);
                loadingInProgress = false;
            }

            @Override
            public void onLoadFailed() {
                // A failure while cards remain is silent; the error view appears only when nothing
                // is left to show.
                if (adapter.getCount() == 0) {
                    showLoadError();
                }
                loadingInProgress = false;
            }
        });
    }

    private void showLoadError() {
        // The view changes are posted to the UI executor rather than run directly in the failure
        // callback.
        getDependencies().getUiExecutor().post(new Runnable() {
            @Override
            public void run() {
                progressBarContainer.setVisibility(View.GONE);
                errorContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.retry)
    void retry() {
        // Puts the progress view back and hides the error before reloading, which reverses
        // showLoadError.
        progressBarContainer.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        loadSuggestions();
    }

    private void addTracks(List<Track> tracks) {
        // The old count is where the new cards start, so the stack is told that items were added
        // from that index. A count of 0 means the stack was empty, so playback of the new samples
        // starts.
        int lastLoc = adapter.getCount();
        adapter.addTracks(tracks);
        cardStackLayout.notifyItemsAdded(lastLoc);
        samplePlayer.addTracks(tracks);

        if (lastLoc == 0) {
            samplePlayer.play(this);
        }

        updateCurrentTrack();
    }

    @Override
    public void onTrackImageReady(Track track, androidx.palette.graphics.Palette image) {
        // The palette is cached even if the track is not on top, so updateBackground can use it
        // when that card comes up.
        trackImages.put(track.getImageId(), image);

        if (adapter.getCount() > 0) {
            // Reference comparison: only the palette of the card now on top changes the
            // background.
            if (adapter.getCurrentTrack() == track) {
                updateBackground(track);
            }
        }
    }

    @Override
    public void onTrackDeclined(boolean byButton) {
        // A swipe also plays the button's dismiss animation; a button press already shows its own
        // feedback.
        if (!byButton) {
            removeTrackBtn.animateDismiss();
        }
        // Index 0 is the card that was just handled; null means there was nothing to decline.
        Track declinedTrack = adapter.getTrack(0);
        if (declinedTrack == null) {
            return;
        }
        // The id is blacklisted before advancing, while declinedTrack still refers to the handled
        // card.
        blacklist.addTrack(declinedTrack.getId());
        advanceToNextTrack();
        if (byButton) {
            logDeclineEvent(SwipeEvent.DECLINE_TRACK_BUTTON, declinedTrack.getId());
        } else {
            logDeclineEvent(SwipeEvent.DECLINE_TRACK_SWIPE, declinedTrack.getId());
        }
    }

    @Override
    public void onTrackAdded(boolean byButton) {
        if (!byButton) {
            addTrackBtn.animateDismiss();
        }
        Track addedTrack = adapter.getTrack(0);
        if (addedTrack == null) {
            return;
        }

        // A track already in the playlist is not posted again; the user gets a toast and the stack
        // still advances.
        if (session.containsTrack(addedTrack)) {
            Toast.makeText(this, R.string.track_already_in_playlist, Toast.LENGTH_SHORT).show();
        } else {
            getDependencies().getEventBus().post(new AddTrackEvent(addedTrack));
        }
        advanceToNextTrack();

        if (byButton) {
            logDeclineEvent(SwipeEvent.ADD_TRACK_BUTTON, addedTrack.getId());
        } else {
            logDeclineEvent(SwipeEvent.ADD_TRACK_SWIPE, addedTrack.getId());
        }
    }

    @Override
    public void onCardDragged(float progress, SwipeDirection direction) {
        // LEFT drives the remove button; any other direction drives the add button.
        if (direction == SwipeDirection.LEFT) {
            removeTrackBtn.setProgress(progress);
        } else {
            addTrackBtn.setProgress(progress);
        }
        updateMetadataAlpha(progress);
    }

    private void updateMetadataAlpha(float progress) {
        // Text fades as the card is dragged but never below 0.3: progress 0.4 gives alpha 0.6, and
        // progress 0.9 gives 0.1, which is raised to 0.3.
        float alpha = Math.max(1.0f - progress, 0.3f);
        metadataContainer.setAlpha(alpha);
    }

    private void fadeInMetadata() {
        metadataContainer.animate().setDuration(200).alpha(1.0f);
    }

    private void fadeOutMetadata() {
        // A 100 ms fade out and then a 200 ms fade back in hide the swap of track text to the next
        // card.
        ViewCompat
            .animate(metadataContainer)
            .setDuration(100)
            .alpha(0.0f)
            .withEndAction(new Runnable() {
                @Override
                public void run() {
                    metadataContainer.animate().setInterpolator(new DecelerateInterpolator()).setDuration(200).alpha(1.0f);
                }
            });
    }

    @Override
    public void onStackEmpty() {
        // With no cards left, both buttons shrink away and the metadata is fully shown again,
        // undoing any drag fade.
        addTrackBtn.animateHide();
        removeTrackBtn.animateHide();
        fadeInMetadata();
    }

    /**
     * Used when user swipes or pushes button on track.
     */
    private void advanceToNextTrack() {
        // When fewer than five cards remain, loadSuggestions starts a refill before the stack runs
        // out. For example, if 4 remain, a load starts unless one is already running.
        deck.onCardHandled();
        if (adapter.getCount() < 5) {
            loadSuggestions();
        }
        updateCurrentTrack();
        samplePlayer.next(this);
        fadeOutMetadata();
    }

    private void updateCurrentTrack() {
        // An empty adapter calls setLoading(false), which shows the progress container and hides
        // the stack, text and buttons.
        if (adapter.getCount() == 0) {
            setLoading(false);
            return;
        }

        // Always scheduled, even when the top card did not change.
        showProgressDelayed();
        Track currentTrack = adapter.getCurrentTrack();
        if (this.currentTrack != currentTrack) {
            this.currentTrack = currentTrack;
            updateBackground(this.currentTrack);
            showTrackInfo(this.currentTrack);
            eventLogger.logImpression(new TrackImpressionEvent(this.currentTrack.getTrackingId()));
        }
    }

    private void showProgressDelayed() {
        // After 250 ms this calls setLoading(true), which hides the progress container and shows
        // the stack and text again.
        getDependencies().getUiExecutor().postDelayed(new Runnable() {
            @Override
            public void run() {
                setLoading(true);
            }
        }, 250);
    }

    private void setLoading(boolean loading) {
        // true shows the card stack and track text, hides the progress container and enables both
        // buttons; false does the reverse.
        ViewUtils.setVisible(progressBarContainer, !loading);
        ViewUtils.setVisible(cardStackLayout, loading);
        ViewUtils.setVisible(trackNameTv, loading);
        ViewUtils.setVisible(albumNameTv, loading);
        ViewUtils.setVisible(artistNameTv, loading);
        addTrackBtn.setEnabled(loading);
        removeTrackBtn.setEnabled(loading);
    }

    private void updateBackground(Track track) {
        String trackId = track.getImageId();
        // Without a cached palette the background stays as it is; onTrackImageReady calls back in
        // once that track's palette arrives.
        if (!trackImages.containsKey(trackId)) {
            return;
        }

        Drawable oldBg = getWindow().getDecorView().getRootView().getBackground();
        Drawable newBg = PaletteUtils.createBackground(this, trackImages.get(trackId));
        // Cross-fades from the current window background to the new one over 500 ms.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{oldBg, newBg});
        setWindowBackground(transitionDrawable);
        transitionDrawable.startTransition(500);

        // The new background is kept in the session so list mode starts with the same one.
        session.setBackground(newBg);
    }

    private void showTrackInfo(Track track) {
        trackNameTv.setText(track.getName());
        artistNameTv.setText(track.getArtistName());
        albumNameTv.setText(track.getAlbumName());
    }

    @OnClick(R.id.mute_unmute)
    void onMuteUnmuteClick() {
        muteUnmuteBtn.setSelected(!muteUnmuteBtn.isSelected());
        if (muteUnmuteBtn.isSelected()) {
            logEvent(SwipeEvent.MUTE, getCurrentTrackId());
            samplePlayer.mute();
        } else {
            logEvent(SwipeEvent.UNMUTE, getCurrentTrackId());
            samplePlayer.unmute();
        }
    }

    private String getCurrentTrackId() {
        // Null before any card has been shown; logEvent then omits the content id.
        return currentTrack == null ? null : currentTrack.getId();
    }

    /**
     * Taps within 300 ms of each other are debounced. Each button swipes the top card the way a
     * drag would, so adding and declining follow a single path.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener(300) {
        @Override
        public void onDebouncedClick(View view) {
            switch (view.getId()) {
                case R.id.add_track:
                    cardStackLayout.swipeRight();
                    break;
                case R.id.remove_track:
                    cardStackLayout.swipeLeft();
                    break;
                default:
                    break;
            }
        }
    };

    void logEvent(SwipeEvent swipeEvent, String id) {
        Map<String, String> map = new HashMap<>(1);
        ReportingEvent event;
        // contentId is added only when an id exists, so mute events logged before any track is
        // shown carry no content id.
        if (StringUtils.isNotEmpty((CharSequence) id)) {
            map.put("contentId", id);
            event = new ReportingEvent(getReportingSource(), swipeEvent.analyticsName, map);
        } else {
            event = new ReportingEvent(getReportingSource(), swipeEvent.analyticsName);
        }
        eventLogger.log(event);
    }

    void logDeclineEvent(SwipeEvent swipeEvent, String id) {
        Playlist playlist = session.getPlaylist();
        // A session without a playlist is logged with the playlist id "none".
        String playlistId = (playlist == null) ? "none" : playlist.getId();
        eventLogger.log(new PlaylistTrackEvent(getReportingSource(), swipeEvent.analyticsName, playlistId, id));
    }

}
