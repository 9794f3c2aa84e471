/*
 * Fills a spotlight carousel slide for one matched user profile and a list of that user's tracks.
 * It shows the profile picture, badge, name and match percentage in its own title layout, lists
 * artists from the tracks as the subtitle, and hands taps to a matched-users screen, a
 * recommended-tracks screen or in-place playback. The base SpotlightPage sets the order: it
 * inflates the layout named by getTitleLayoutId, binds views, stores the context, and then calls
 * bindTitle, getSubtitle and setHeaderTitle.
 */
package com.zentevio.home.recycler.spotlightpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Artist;
import com.zentevio.content.Track;
import com.zentevio.home.HomeEvent;
import com.zentevio.home.view.SpotlightSlideHeaderView;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.profile.Profile;
import com.zentevio.profile.ProfileImages;
import com.zentevio.profile.listenernetwork.MatchedUsersActivity;
import com.zentevio.tracklist.ui.RecommendedTracksByUserActivity;
import com.zentevio.util.UiUtils;

import java.util.List;

public class MatchedUserPage extends SpotlightPage {

    private final Profile profile;

    @BindView(R.id.profile_image)
    ProfileImageView profileImageView;

    @BindView(R.id.profile_badge)
    ImageView profileBadgeImageView;

    @BindView(R.id.profile_name)
    TextView profileNameTv;

    @BindView(R.id.match_percent)
    TextView matchPercentTv;

    public MatchedUserPage(Profile profile, List<Track> contentList, String sourceName) {
        super(contentList, sourceName);
        this.profile = profile;
    }

    @Override
    public void bindView(View rootView) {
        // super.bindView has already set the subtitle text, so these single-line limits apply to
        // text that is in place.
        super.bindView(rootView);
        subtitleTv.setMaxLines(1);
        subtitleTv.setSingleLine();
    }

    @Override
    protected void bindTitle() {
        // Replaces the base bindTitle, which writes getTitle into titleTv; here the name goes to
        // profileNameTv instead. The context is usable here because the base stores it before
        // calling this.
        profileImageView.setProfile(profile);
        profileNameTv.setText(profile.getName());
        matchPercentTv.setText(context.getString(R.string.percent_match, profile.getMatchPercent()));

        ProfileImages.loadBadge(profile, ProfileImages.SMALL_CIRCLED, profileBadgeImageView);
    }

    @Override
    protected String getTitle() {
        return profile.getName();
    }

    @Override
    protected String getSubtitle() {
        // Built from the same contentList that fills the slide image and is played, so the
        // subtitle names artists of the tracks shown.
        return Artist.ArtistNames.join(contentList, 5);
    }

    @Override
    protected void setHeaderTitle(SpotlightSlideHeaderView headerView) {
        headerView.setTitle(R.string.music_match);
    }

    @Override
    protected void openSeeMore() {
        UiUtils.startActivity(context, MatchedUsersActivity.class, sourceName);
    }

    @Override
    protected void openRecommendedTracks() {
        // The event is logged before the activity starts, and the user's id, name and match
        // percent are passed in the intent.
        analytics.logEvent(HomeEvent.MUSIC_MATCH_CONTENT.eventName);
        context.startActivity(RecommendedTracksByUserActivity.createIntent(context, profile.getId(), profile.getName(), profile.getMatchPercent()));
    }

    @Override
    protected void playContent() {
        analytics.logEvent(HomeEvent.MUSIC_MATCH_PLAY.eventName);
        PlayerContentSequencer sequencer = RhapsodyApplication.getInstance().getPlayerContentSequencer();
        PlayContext playContext = createPlayContext();
        // Plays the stored contentList under a play context tied to this profile, reported under
        // the screen from getReportingSource, which is HOME unless a subclass overrides it.
        sequencer.playInPlace(playContext, -1, false, contentList, true, getReportingSource().reportingName, null);
    }

    private PlayContext createPlayContext() {
        return PlayContextFactory.create(PlayContext.Type.TASTE_OVERLAP_SINGLE_USER, profile.getId(), profile.getName(), false);
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.include_matched_user_title;
    }
}
