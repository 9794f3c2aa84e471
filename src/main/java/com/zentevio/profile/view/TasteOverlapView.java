/*
 * A card comparing another user's taste with the signed-in user's: a match percentage with a
 * progress bar, both avatars, shared artists, and entries to open or play recommended tracks.
 * setup fills the views from a ProfileOverlap, then requests overlap data again through
 * DataManager, handing this view to an OverlapListener. Both click handlers read the profile
 * stored by setup, so setup with a non-null overlap must run before either click.
 */
package com.zentevio.profile.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.R;
import com.zentevio.ibex.ProfileImageView;
import com.zentevio.profile.Profile;
import com.zentevio.profile.listenernetwork.recommendedtracks.SingleUserTracksActivity;

import java.util.ArrayList;
import java.util.List;

import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.content.Artist;
import o.AuthTokenStore;
import common.DataManager;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import o.OverlapListener;
import o.ProfileOverlap;
import common.Analytics;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Track;
import common.TrackingEvent;

public class TasteOverlapView extends CardView {

    @Bind(R.id.play_best_txt)
    TextView playBestTv;
    @Bind(R.id.score_txt)
    TextView overlapPercentTv;
    @Bind(R.id.score_progress_bar)
    ProgressBar overlapProgressBar;
    @Bind(R.id.user_img)
    ProfileImageView profileImageOther;
    @Bind(R.id.current_user_img)
    ProfileImageView profileImageMe;
    @Bind(R.id.score_artists_txt)
    TextView overlapArtistsTv;
    @Bind(R.id.we_both_like_txt)
    TextView weBothLikeTv;

    Profile profile;
    int overlapPercent;

    /**
     * Starts empty; playTracksByUser plays these when there are any and otherwise opens the
     * recommended tracks screen. It is public and is not filled anywhere in this class.
     */
    public List<Track> tracks = new ArrayList<>();

    /**
     * Used both as the screen of the tracking event and for the reporting name passed to playback.
     */
    Screen reportingScreen = Screen.OTHER_PROFILE;

    Context context;

    public TasteOverlapView(Context context) {
        this(context, null);
    }

    public TasteOverlapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TasteOverlapView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_taste_overlap, this);
        ButterKnife.bind(this);
        // Cached after binding; setup and both click handlers use it for strings and for starting
        // the activity.
        this.context = getContext();
    }

    /**
     * A null overlap leaves every view untouched and the card's visibility unchanged. The
     * percentage is read from the stored profile, not from the overlap object.
     */
    public void setup(final ProfileOverlap overlap) {
        if (overlap == null)
            return;

        profile = overlap.profile;
        // Kept so openRecommendedTracks can pass the same value on later.
        overlapPercent = profile.getOverlapPercent();

        setOverlapPercent(overlapPercent);
        playBestTv.setText(context.getString(R.string.play_best_tracks_by, profile.metadata.screenName));
        profileImageOther.setProfile(profile.metadata);
        // The signed-in user's avatar comes from AuthTokenStore's session for this context.
        profileImageMe.setProfile(AuthTokenStore.getSession(context).metadata);
        setArtists(overlap.artists);
        setVisibility(View.VISIBLE);
        fetchOverlap();
    }

    private void fetchOverlap() {
        DataManager.getInstance().requestOverlap(profile.getGuid(), new OverlapListener(this));
    }

    /**
     * Scores of 30 and above show the number, so 45 gives "45%", while 29 shows the match string
     * instead. The progress bar gets the raw percent in both cases.
     */
    private void setOverlapPercent(int percent) {
        // low scores show a text instead of the percentage
        if (percent >= 30) {
            overlapPercentTv.setText(percent + "%");
        } else {
            overlapPercentTv.setText(context.getString(R.string.profile_match));
        }
        overlapProgressBar.setProgress(percent);
    }

    /**
     * A null or empty list hides the label and the artist text together; otherwise both are shown,
     * with the names joined by Artist.ArtistFormatter.joinNames with 4.
     */
    private void setArtists(List<Artist> artists) {
        if (artists != null && !artists.isEmpty()) {
            overlapArtistsTv.setText(Artist.ArtistFormatter.joinNames(artists, 4));
            weBothLikeTv.setVisibility(VISIBLE);
            overlapArtistsTv.setVisibility(VISIBLE);
        } else {
            weBothLikeTv.setVisibility(GONE);
            overlapArtistsTv.setVisibility(GONE);
        }
    }

    @OnClick(R.id.suggested_playlist_card)
    public void openRecommendedTracks() {
        Analytics.track(new TrackingEvent(reportingScreen, "matchModuleSuggestedPlaylist"));
        // Passes the guid, the username and the stored overlapPercent to the activity's intent
        // factory.
        context.startActivity(SingleUserTracksActivity.createIntentWithOverlap(context, profile.getGuid(), profile.getUsername(), overlapPercent));
    }

    @OnClick(R.id.play_best_container)
    public void playTracksByUser() {
        // With no tracks loaded, the click falls back to the recommended tracks screen, which also
        // logs the tracking event.
        if (tracks.isEmpty()) {
            openRecommendedTracks();
            return;
        }
        DependenciesManager.get().getPlaybackController().play(buildPlayContext(), -1, false,
                tracks, true, reportingScreen.reportingName, null);
    }

    private PlayContext buildPlayContext() {
        return PlayContextFactory.createFromContent(PlayContext.Type.TASTE_OVERLAP_SINGLE_USER, profile, false);
    }
}
