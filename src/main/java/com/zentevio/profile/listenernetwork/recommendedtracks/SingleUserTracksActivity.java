/*
 * Shows the tracks of one user, named by a guid and username passed as intent extras, under a
 * header with that user's image, name and taste overlap percentage. Creation reads the extras,
 * runs the base class setup, then requests the profile; showProfile stores it, fills the header,
 * requests its following state and fetches the overlap only when overlapPercent is -1. The value
 * -1 marks the overlap as unknown across createIntent, showProfile and updateOverlapText. Track
 * loading and overlap play requests read the guid field, which showProfile replaces with the
 * loaded profile's own guid.
 */
package com.zentevio.profile.listenernetwork.recommendedtracks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentevio.ibex.ProfileImageView;
import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.profile.Profile;

import java.util.Collections;

import common.BaseSingleUserTracksActivity;
import common.DataManager;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.OverlapClickListener;
import common.OverlapFetchCallback;
import common.OverlapTracksContract;
import common.PageResult;
import common.ProfileClickListener;
import common.ProfileFetchCallback;
import common.ProfileShownCallback;
import com.zentevio.reporting.event.screen.Screen;
import common.SingleUserTracksCallback;
import com.zentevio.content.Track;
import common.LoadCallback;

public class SingleUserTracksActivity
        extends BaseSingleUserTracksActivity
        implements OverlapTracksContract {

    @Bind(2131689988) TextView overlapPercentView;
    /**
     * Replaced in showProfile by the loaded profile's guid; loadTracks and createOverlapRequest
     * read whatever value is current at the time of the call.
     */
    private String guid;
    private String username;
    /**
     * -1 means unknown and makes showProfile fetch the overlap; any other value is shown as given.
     */
    public int overlapPercent;
    public Profile profile;

    public static Intent createIntentWithOverlap(final Context context, final String guid,
                                                 final String username,
                                                 final int overlapPercent) {
        Intent intent = new Intent(context, SingleUserTracksActivity.class);
        intent.putExtra("EXTRA_GUID", guid);
        intent.putExtra("EXTRA_USERNAME", username);
        intent.putExtra("EXTRA_OVERLAP_PERCENT", overlapPercent);
        return intent;
    }

    public static Intent createIntent(final Context context, final String guid,
                                      final String username) {
        // -1 marks the overlap as unknown; it is then fetched once the profile has loaded
        return createIntentWithOverlap(context, guid, username, -1);
    }

    /**
     * A missing overlap extra reads as 0, not -1, so such an intent shows 0 and never triggers an
     * overlap fetch.
     */
    private void readExtras(final Intent intent) {
        guid = intent.getStringExtra("EXTRA_GUID");
        username = intent.getStringExtra("EXTRA_USERNAME");
        overlapPercent = intent.getIntExtra("EXTRA_OVERLAP_PERCENT", 0);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so guid and overlapPercent are already set if the
        // base class calls createHeaderView or loadTracks during creation.
        readExtras(getIntent());
        super.onCreate(savedInstanceState);
        fetchProfile();
    }

    @Override
    public Screen getScreen() {
        return Screen.RECOMMENDED_TRACKS_SINGLE_USER;
    }

    @Override
    protected String getHeaderTitle() {
        // Empty until showProfile has stored a profile; after that the screen name is formatted
        // into the string.
        return profile == null
                ? ""
                : getString(2131231995, profile.getScreenName());
    }

    @Override
    public void loadTracks(int skip, int take,
                           LoadCallback<PageResult<Track>> callback) {
        DataManager.getTasteService().loadUserTracks(guid,
                new SingleUserTracksCallback(this, callback));
    }

    @Override
    public PlayContext createOverlapRequest() {
        return PlayContextFactory.create(PlayContext.Type.TASTE_OVERLAP_SINGLE_USER, guid, username, false);
    }

    @Override
    public String getAnalyticsName() {
        return "";
    }

    @Override
    protected View createHeaderView() {
        View rootView = getLayoutInflater().inflate(2130903245, null);
        // Binds overlapPercentView from the inflated header rather than the activity's content, so
        // updateOverlapText can set its text.
        ButterKnife.bind(this, rootView);
        setupOverlapClick(rootView);
        setupProfileClick(rootView);
        // With an overlap of -1 this returns without touching the view, which keeps its inflated
        // text until updateOverlapText is called again with a known value.
        updateOverlapText();
        setHeaderImage((RhapsodyImageView) rootView.findViewById(2131689975));
        return rootView;
    }

    public void updateOverlapText() {
        // Example: an overlapPercent of 42 is formatted into the string and shown; -1 returns
        // early, so the unknown marker is never displayed.
        if (overlapPercent == -1) {
            return;
        }
        final String overlapText = getString(2131231650, overlapPercent);
        overlapPercentView.setText(overlapText);
    }

    private void setupProfileClick(final View rootView) {
        rootView.findViewById(2131689654).setOnClickListener(new ProfileClickListener(this));
    }

    private void setupOverlapClick(final View rootView) {
        rootView.findViewById(2131689989).setOnClickListener(new OverlapClickListener(this));
    }

    @Override
    public void setLoadingState(final boolean loading) {
        updateLoadingViews(loading);
    }

    private void fetchProfile() {
        DataManager.getProfileService().loadProfile(guid, new ProfileFetchCallback(this));
    }

    private void fetchOverlap() {
        DataManager.getTasteService().loadTasteOverlap(profile, new OverlapFetchCallback(this));
    }

    public void showProfile(final Profile profile) {
        this.profile = profile;
        // Overwriting guid makes later track loads and overlap play requests use the id from the
        // loaded profile instead of the one from the extras.
        this.guid = profile.getGuid();
        View headerView = getHeaderView();
        ProfileImageView imageView = (ProfileImageView) headerView.findViewById(2131689654);
        TextView nameView = (TextView) headerView.findViewById(2131689987);
        String name = profile.getDisplayName();
        imageView.setProfile(profile.metadata);
        nameView.setText(name);
        setTitle(profile.getDisplayName());
        // Following state is requested for this single profile, and the profile is passed to the
        // callback along with the activity.
        DataManager.getProfileService().loadFollowingState(Collections.singletonList(profile), new ProfileShownCallback(this, profile));
        // Only an unknown overlap is fetched; fetchOverlap sends the profile field, so it has to
        // run after that field is set above.
        if (overlapPercent == -1) {
            fetchOverlap();
        }
    }

    private void updateLoadingViews(final boolean loading) {
        final View loadingView = getHeaderView().findViewById(2131689990);
        final View noTasteView = getHeaderView().findViewById(2131689991);
        // Exactly one of the two header views is visible after each call, chosen by the loading
        // flag.
        if (loading) {
            loadingView.setVisibility(View.GONE);
            noTasteView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            noTasteView.setVisibility(View.GONE);
        }
    }
}
