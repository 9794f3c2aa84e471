/*
 * Shows the tracks recommended from one other user, with a header holding that user's avatar,
 * name, follow toggle and taste-overlap percentage above a recycler of tracks. onCreate reads
 * guid, username and overlap from the intent, wires the header clicks, starts the profile request,
 * then builds the track list, data source and layout and loads the tracks. The profile arrives
 * asynchronously in bindProfile, which stores it for the click handlers and then fetches the
 * follow state and, when needed, the overlap. Network errors are ignored, so the header keeps
 * whatever it already shows.
 */
package com.zentevio.tracklist.ui;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity;
import com.zentevio.content.Artist;
import com.zentevio.content.ProfileOverlap;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.profile.FollowingStateListener;
import com.zentevio.profile.Profile;
import com.zentevio.profile.ProfileActions;
import com.zentevio.profile.details.OtherProfileActivity;
import com.zentevio.recycler.AppBarScrollListener;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.service.appboy.events.AppboyEvent;
import com.zentevio.tracklist.QueueTrackPresenter;
import com.zentevio.tracklist.TrackListAdapter;
import com.zentevio.tracklist.data.RecommendedTracksContentAdapter;
import com.zentevio.tracklist.support.TrackListFactory;

import java.util.Collections;

public class RecommendedTracksByUserActivity extends CollapsingToolbarActivity implements FollowingStateListener {
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.artist_image)
    RhapsodyImageView artistHeaderImage;
    /**
     * Loads the tracks into trackList; it is assigned in fitContentToSystemWindows, so it is null
     * before that runs.
     */
    protected ContentAdapter<Track> dataSource;
    private String guid;
    /**
     * Stays null until the profile request succeeds; both header click handlers do nothing while
     * it is null.
     */
    private Profile profile;
    @BindView(R.id.recycler_layout)
    ContentRecyclerLayout recyclerLayout;
    protected TrackListAdapter trackList;
    private String username;
    /**
     * -1 means "not known yet" and makes bindProfile fetch the overlap; a missing extra reads as 0
     * and is shown as-is.
     */
    private int overlapPercent;
    @BindView(R.id.overlap_percent)
    TextView overlapPercentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: the play context, data source and profile request all use guid and
        // username. It expects the extras written by createIntent.
        readExtras(getIntent().getExtras());
        updateLogo();
        updateOverlapText();
        inflateContentStub();
        inflateHeaderStub();
        // Creates dataSource, so the ready listener below can only be added after this call.
        fitContentToSystemWindows();
        this.dataSource.addAdapterReadyListener(new ContentAdapter.Callbacks.AdapterReadyListener() {
            @Override
            public void onAdapterReady() {
                // The header shows the artist of the first loaded track
                if (RecommendedTracksByUserActivity.this.trackList.getContentCount() > 0) {
                    RecommendedTracksByUserActivity.this.artistHeaderImage.load(new Artist(((Track) RecommendedTracksByUserActivity.this.trackList.getContentItem(0)).getArtistId(), ""));
                }
            }
        });
        // The ready listener is already registered, so it is in place when this load completes.
        this.dataSource.load();
        this.eventReporter.report(new AppboyEvent());
    }

    private void readExtras(Bundle extras) {
        this.guid = extras.getString("EXTRA_GUID");
        this.username = extras.getString("EXTRA_USERNAME");
        this.overlapPercent = extras.getInt("EXTRA_OVERLAP_PERCENT", 0);
    }

    /**
     * trackList is built first because the presenter and the data source both take it. The scroll
     * listener ties the app bar to the recycler's scrolling, and setUp must precede start.
     */
    private void fitContentToSystemWindows() {
        this.trackList = createTrackList();
        this.trackList.setAdapterListener(createAdapter());
        this.dataSource = createDataSource();
        this.dataSource.addScrollListener(new AppBarScrollListener(this.appBarLayout, this.recyclerLayout, this.trackList));
        RecyclerLayout layoutManager = createLayoutManager();
        this.recyclerLayout.setUp(this.trackList, this.dataSource, layoutManager);
        this.recyclerLayout.start();
    }

    private void updateLogo() {
        // Opens the other user's profile screen, reporting the tap first.
        findViewById(R.id.profile_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RecommendedTracksByUserActivity.this.profile != null) {
                    RecommendedTracksByUserActivity.this.eventReporter.report(new ScreenEvent.ReportingEvent(RecommendedTracksByUserActivity.this.getReportingScreen(), "LLM_userProfile"));
                    RecommendedTracksByUserActivity.this.startActivity(OtherProfileActivity.createIntent(RecommendedTracksByUserActivity.this, RecommendedTracksByUserActivity.this.profile));
                }
            }
        });
    }

    private void inflateContentStub() {
        // Chooses unfollow or follow from the profile's current state; passing this activity as
        // the listener routes the result to onFollowingStateChanged, which flips the two views.
        findViewById(R.id.btn_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RecommendedTracksByUserActivity.this.profile == null) {
                    return;
                }
                RecommendedTracksByUserActivity.this.eventReporter.report(new ScreenEvent.ReportingEvent(RecommendedTracksByUserActivity.this.getReportingScreen(), "LLM_userProfileFollow"));
                if (RecommendedTracksByUserActivity.this.profile.isFollowing()) {
                    RecommendedTracksByUserActivity.this.registerAction(ProfileActions.unfollow((Context) RecommendedTracksByUserActivity.this, RecommendedTracksByUserActivity.this.profile, (FollowingStateListener) RecommendedTracksByUserActivity.this));
                } else {
                    RecommendedTracksByUserActivity.this.registerAction(ProfileActions.follow(RecommendedTracksByUserActivity.this, RecommendedTracksByUserActivity.this.profile, RecommendedTracksByUserActivity.this));
                }
            }
        });
    }

    private void inflateHeaderStub() {
        // Fetches the profile for the guid from the intent; success hands it to bindProfile.
        getDependencies().getDataService().getProfileService().getProfile(this.guid, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                handleProfile((Profile) object);
            }

            public void handleProfile(Profile profile) {
                RecommendedTracksByUserActivity.this.bindProfile(profile);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void bindProfile(Profile profile) {
        this.profile = profile;
        // The guid is replaced by the one in the returned profile.
        this.guid = profile.getGuid();
        ProfileImageView profileImage = (ProfileImageView) findViewById(R.id.profile_image);
        TextView profileName = (TextView) findViewById(R.id.profile_name);
        String name = profile.getName();
        profileImage.setAvatar(profile.avatar);
        profileName.setText(name);
        setTitle(profile.getName());
        // Follow state is loaded for this single profile before the follow views are set.
        getDependencies().getDataService().getProfileService().loadFollowingState(Collections.singletonList(profile), new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                handleFollowState((Boolean) object);
            }

            public void handleFollowState(Boolean following) {
                // Visibility is taken from profile.isFollowing() once the state load has
                // completed.
                RecommendedTracksByUserActivity.this.updateFollowViews(profile.isFollowing());
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // The overlap request needs the loaded profile, so it waits until here and runs only when
        // the caller passed no percentage.
        if (this.overlapPercent == -1) {
            loadOverlap();
        }
    }

    @Override
    public void onFollowingStateChanged(boolean following) {
        updateFollowViews(following);
    }

    private void updateFollowViews(boolean following) {
        View follow = findViewById(R.id.follow);
        View unfollow = findViewById(R.id.unfollow);
        // Exactly one of the follow and unfollow views is shown.
        if (following) {
            follow.setVisibility(View.GONE);
            unfollow.setVisibility(View.VISIBLE);
            return;
        }
        follow.setVisibility(View.VISIBLE);
        unfollow.setVisibility(View.GONE);
    }

    private void loadOverlap() {
        getDependencies().getDataService().getProfileService().getProfileOverlap(this.profile, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                onOverlapLoaded((ProfileOverlap) object);
            }

            public void onOverlapLoaded(ProfileOverlap profileOverlap) {
                // Replaces -1 with the loaded value, so the text update below now writes it.
                RecommendedTracksByUserActivity.this.overlapPercent = profileOverlap.match.getPercent();
                RecommendedTracksByUserActivity.this.updateOverlapText();
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * -1 leaves the view untouched; otherwise, e.g. 72, the number is the single argument
     * formatted by R.string.percent_match.
     */
    private void updateOverlapText() {
        int i = this.overlapPercent;
        if (i != -1) {
            this.overlapPercentView.setText(getString(R.string.percent_match, new Object[]{Integer.valueOf(i)}));
        }
    }

    private TrackListAdapter createTrackList() {
        // The playlist label is formatted with the username from the intent.
        return TrackListAdapter.create(this, createPlayContext(), false, TrackListFactory.create(this, getReportingScreen(), createPlayContext(), getString(R.string.taste_overlap_playlist_label, new Object[]{this.username})));
    }

    private RecyclerAdapter.ContentRecyclerAdapterListener<Track> createAdapter() {
        // getDataSource reads the field on each call, so it returns the data source even though
        // createAdapter runs before dataSource is assigned.
        return new QueueTrackPresenter(this, createPlayContext(), this.trackList, getReportingScreen()) {
            @Override
            protected ContentAdapter getDataSource() {
                return RecommendedTracksByUserActivity.this.dataSource;
            }
        };
    }

    private ContentAdapter<Track> createDataSource() {
        // Fetches by the guid from the intent and fills trackList.
        return new RecommendedTracksContentAdapter(this.guid, this.trackList);
    }

    private RecyclerLayout createLayoutManager() {
        return RecyclerLayouts.create(this);
    }

    private PlayContext createPlayContext() {
        return PlayContextFactory.create(PlayContext.Type.TASTE_OVERLAP_SINGLE_USER, this.guid, this.username, false);
    }

    @Override
    protected Screen getReportingScreen() {
        return Screen.RECOMMENDED_TRACKS_SINGLE_USER;
    }

    /**
     * Carries a known overlap so the screen skips its own overlap request.
     */
    public static Intent createIntent(Context activity, String guid, String username, int overlapPercent) {
        Intent intent = new Intent(activity, RecommendedTracksByUserActivity.class);
        intent.putExtra("EXTRA_GUID", guid);
        intent.putExtra("EXTRA_USERNAME", username);
        intent.putExtra("EXTRA_OVERLAP_PERCENT", overlapPercent);
        return intent;
    }

    public static Intent createIntent(Context activity, String guid, String username) {
        // -1 marks the overlap as unknown, so bindProfile fetches it.
        return createIntent(activity, guid, username, -1);
    }

    @Override
    protected int getTitleStyle() {
        return R.style.TextCollapsingToolbarTitleTransparent;
    }

    /**
     * Keeps the collapsing toolbar title hidden; the name shows in the header's profile_name view
     * instead.
     */
    @Override
    protected boolean isTitleShown() {
        return false;
    }

    @Override
    protected int getHeaderLayout() {
        return R.layout.header_social_playlist;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.screen_content_recycler_top_aligned;
    }
}
