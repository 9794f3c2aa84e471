/*
 * Fills the header row of a playlist detail list from one Playlist given at construction: title,
 * follower count, image, duration summary, owner profile, privacy label and the share and edit
 * buttons. bindContent sets the text first and then chooses visibility, and the separator is
 * decided last because it reads the visibility that the earlier steps left on the owner, privacy
 * and follower views. Share and follower-count clicks each report an event through the
 * EventReporter before acting. Subclasses reuse the protected fields, canEdit and
 * updateSeparatorVisibility.
 */
package com.zentevio.tracklist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.playlist.PlaylistActions;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.playlist.details.PlaylistImageHeaderView;
import com.zentevio.playlist.view.FollowerCountTextView;
import com.zentevio.playlist.view.PlaylistVisibilityTextView;
import com.zentevio.profile.list.PlaylistFollowerListActivity;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.reporting.EventReporter;
import com.zentevio.reporting.analytics.events.ShareEvent;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.ListUtils;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

public class PlaylistHeaderViewHolder extends ContentViewHolder<Track> {
    @BindView(R.id.playlist_title)
    TextView titleTv;
    @BindView(R.id.playlist_info)
    TextView durationTv;
    @BindView(R.id.profile_name)
    TextView profileNameTv;
    @BindView(R.id.profile_image)
    ProfileImageView profileImg;
    @BindView(R.id.profile_badge)
    ImageView profileBadge;
    @BindView(R.id.owner_profile_container)
    View ownerProfileContainer;
    @BindView(R.id.follower_count)
    FollowerCountTextView followerCountTv;
    @BindView(R.id.profile_name_follower_count_separator)
    TextView profileNameFollowerCountSeparator;
    @BindView(R.id.privacy)
    PlaylistVisibilityTextView privacyTv;
    @BindView(R.id.share)
    View shareButtonView;
    @BindView(R.id.edit_playlist)
    View editPlaylistButtonView;
    @BindView(R.id.header_playlist_image)
    PlaylistImageHeaderView playlistImageHeaderView;

    /**
     * The activity, playlist and flags are fixed per holder; a new holder is needed to show a
     * different playlist.
     */
    protected final BaseActivity activity;
    protected final Playlist playlist;
    protected final Screen reportingContext;
    protected final EventReporter reporting;
    protected final String source;
    protected final boolean isOwner;
    protected final boolean compact;

    public static int getLayoutResId() {
        return R.layout.header_playlist_details;
    }

    public PlaylistHeaderViewHolder(View itemView, BaseActivity activity, Playlist playlist,
                                    Screen reportingContext, String source, boolean isOwner, boolean compact) {
        // The base holder gets a null second argument; this header takes everything it needs
        // through its own constructor arguments.
        super(itemView, null);
        this.reporting = DependenciesManager.get().getEventReporter();
        this.activity = activity;
        this.playlist = playlist;
        this.reportingContext = reportingContext;
        this.source = source;
        this.isOwner = isOwner;
        this.compact = compact;
    }

    @Override
    protected void bindContent(View itemView) {
        // Without a playlist or an activity nothing is bound, and the views keep whatever they
        // held before.
        if (playlist == null || activity == null) {
            return;
        }

        titleTv.setText(playlist.getTitle());
        followerCountTv.setCount(playlist.getFollowerCount());

        bindImageHeader();
        bindDuration();

        PlaylistActions.bindOwnerProfile(activity, playlist, isOwner, ownerProfileContainer, profileNameTv, profileImg,
                profileBadge, reportingContext);

        boolean isRestricted = getDependencies().getSessionInfo().isRestricted();
        // Follower counts are hidden for restricted sessions and for playlists whose visibility is
        // not marked visible, even to the owner.
        boolean hidePublicActions = isRestricted || !playlist.getVisibility().isVisible;
        followerCountTv.setForceHide(hidePublicActions);
        // Only an owner on an unrestricted session sees the privacy label; everyone else has it
        // removed from the layout.
        if (isOwner && !isRestricted) {
            privacyTv.updateVisibility(playlist.getVisibility());
        } else {
            privacyTv.setVisibility(View.GONE);
        }
        // Must follow the follower-count and privacy updates above, since the separator's
        // visibility is computed from theirs.
        updateSeparatorVisibility();
        ViewUtils.setVisible(shareButtonView, canShare());
        ViewUtils.setVisible(editPlaylistButtonView, canEdit());
    }

    private void bindImageHeader() {
        // The image header view is optional in the layout, so it may be null and is then skipped.
        if (playlistImageHeaderView != null) {
            playlistImageHeaderView.update(playlist, isOwner, compact, reportingContext);
        }
    }

    private void bindDuration() {
        // The EMPTY placeholder is compared by identity and leaves the duration text unchanged.
        if (playlist == Playlist.EMPTY) {
            return;
        }

        String playlistDuration = playlist.getDurationString(activity);
        String trackSummary = buildDurationText(activity);
        // The track summary and the playlist duration are both formatted into a single
        // playlist_info string.
        durationTv.setText(activity.getString(R.string.playlist_info, trackSummary, playlistDuration));
    }

    private String buildDurationText(Context context) {
        if (!hasTracks()) {
            return context.getString(R.string.playlist_details_no_tracks);
        }
        String duration = playlist.getDetailedDuration(context, compact);
        int numTracks = playlist.getTracks().size();
        // The track count is passed twice, once to choose the plural form and once as a format
        // argument; for 1 track Android picks the singular form, and for 12 the form the locale
        // uses for 12.
        return context.getResources().getQuantityString(R.plurals.playlist_details_track_count_and_duration, numTracks, numTracks, duration);
    }

    private boolean hasTracks() {
        return playlist != null && !ListUtils.isEmpty(playlist.getTracks());
    }

    protected boolean canEdit() {
        return isOwner && getDependencies().getSessionInfo().isEnabled();
    }

    private boolean canShare() {
        // Share needs an enabled session and a playlist the viewer may see; owners may share even
        // when their playlist is not visible.
        return getDependencies().getSessionInfo().isEnabled() && !isPrivateToViewer();
    }

    private boolean isPrivateToViewer() {
        // True only for a non-owner viewing a playlist whose visibility is not marked visible.
        return !isOwner && !playlist.getVisibility().isVisible;
    }

    protected void updateSeparatorVisibility() {
        // The separator shows only when the follower count is visible and either the owner profile
        // or the privacy label is also visible.
        boolean visible = (ViewUtils.isVisible(ownerProfileContainer) || ViewUtils.isVisible(privacyTv))
                && ViewUtils.isVisible(followerCountTv);
        ViewUtils.setVisible(profileNameFollowerCountSeparator, visible);
    }

    protected AppDependencies getDependencies() {
        return DependenciesManager.get();
    }

    @OnClick(R.id.share)
    void share() {
        // The share is reported before the share action starts.
        ShareEvent event = new ShareEvent(reportingContext);
        PlaylistActions.report(reporting, playlist, event);
        PlaylistActions.share(activity, playlist);
    }

    @OnClick(R.id.follower_count)
    void openFollowerList() {
        reportFollowersOpened();
        // Reports the follower-list click first, then opens the follower list for this playlist.
        activity.startActivity(PlaylistFollowerListActivity.newIntent(activity, playlist));
    }

    private void reportFollowersOpened() {
        ReportingEvent event = new ReportingEvent(reportingContext, PlaylistActivity.ClickSource.FOLLOWERS.value);
        PlaylistActions.report(reporting, playlist, event);
    }
}
