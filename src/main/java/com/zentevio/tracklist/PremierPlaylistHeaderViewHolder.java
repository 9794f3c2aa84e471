/*
 * Extends the playlist header with a follow button, playlist tags and an edit button. For
 * non-owners bindContent asks the playlist service whether the viewer follows the playlist and
 * shows the follow button only after that answer arrives. Follow and unfollow calls update the
 * shared Playlist object, broadcast the change and adjust the local follower count. Tags come from
 * the playlist if it already has them, otherwise from the service; once bound, an owner who can
 * edit and has no tags is shown a tutorial pointing at the edit button.
 */
package com.zentevio.tracklist;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.torraria.service.network.types.PlaylistVisibility;
import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Playlist;
import com.zentevio.content.Tag;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.PlaylistEvents;
import com.zentevio.playlist.builder.metadata.EditPlaylistMetadataActivity;
import com.zentevio.playlist.taghub.TagHubActivity;
import com.zentevio.playlist.view.FollowPlaylistButton;
import com.zentevio.profile.ProfileHelper;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.analytics.events.FollowEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.ListUtils;
import com.zentevio.util.Logger;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.usereducation.EducationTopic;
import com.zentevio.util.usereducation.UserEducation;
import com.zentevio.view.tag.TagLayout;

import java.util.List;

public class PremierPlaylistHeaderViewHolder extends PlaylistHeaderViewHolder implements TagLayout.OnTagClickListener {
    @BindView(R.id.tags)
    TagLayout playlistTagsLayout;
    @BindView(R.id.tags_container)
    ViewGroup playlistTagsContainer;
    @BindView(R.id.follow_button)
    FollowPlaylistButton followButton;

    PremierPlaylistHeaderViewHolder(View itemView, BaseActivity activity, Playlist playlist,
                                    Screen reportingContext, String source, boolean isOwner, boolean compact) {
        super(itemView, activity, playlist, reportingContext, source, isOwner, compact);
    }

    @Override
    protected void bindContent(View itemView) {
        super.bindContent(itemView);

        // Owners never see a follow-state check, so their follow button is never made visible by
        // this class.
        if (!isOwner) {
            fetchFollowState();
        }

        // This runs after the base bind, so the privacy label and share button set above reflect
        // the visibility held before this change.
        if (isOwner && ProfileHelper.isLocalUser()) {
            playlist.setVisibility(PlaylistVisibility.PRIVATE);
        }

        loadTags();
    }

    @OnClick(R.id.edit_playlist)
    void startEditPlaylist() {
        // Only owners can open the editor, and only when an activity is available to start it
        // from.
        if (activity == null || !isOwner) {
            return;
        }

        EditPlaylistMetadataActivity.startEditingWithTracks(
                activity,
                playlist,
                EventName.CONTENT_MY_PLAYLIST_DETAILS_SCREEN.eventName,
                playlist.getTracks()
        );
    }

    @OnClick(R.id.follow_button)
    void onFollowButtonClick() {
        // The follow event is reported before the request is sent, so it is logged even if the
        // request fails.
        reporting.report(new FollowEvent(playlist, reportingContext));

        // The current follow flag picks the action, so each click toggles relative to the last
        // confirmed state.
        if (playlist.isFollowedByViewer()) {
            unfollowPlaylist();
        } else {
            followPlaylist();
        }
    }

    void followPlaylist() {
        getDependencies().getServices().getPlaylistService().follow(activity, playlist.getId(), playlist.getOwnerId(), new NetworkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                playlist.setFollowed(true);
                PlaylistEvents.notifyChanged(playlist);
                updateFollowState();
            }

            @Override
            public void onError(Exception error) {
                // On failure the button goes back to not-followed, the state held before the
                // attempt.
                followButton.setFollowState(false);
            }
        });
    }

    void unfollowPlaylist() {
        getDependencies().getServices().getPlaylistService().unfollow(playlist.getId(), new NetworkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                playlist.setFollowed(false);
                PlaylistEvents.notifyChanged(playlist);
                updateFollowState();
            }

            @Override
            public void onError(Exception error) {
                // On failure the button goes back to followed, the state held before the attempt.
                followButton.setFollowState(true);
            }
        });
    }

    private void fetchFollowState() {
        getDependencies().getServices().getPlaylistService().isFollowed(playlist.getId(), new NetworkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                playlist.setFollowed(result);
                showFollowButton();
            }

            // A failed check leaves the follow button in its layout state and the follow flag
            // unchanged.
            @Override
            public void onError(Exception error) {
            }
        });
    }

    private void showFollowButton() {
        followButton.setVisibility(View.VISIBLE);
        followButton.setFollowState(playlist.isFollowedByViewer());
    }

    private void updateFollowState() {
        // The follower count is adjusted locally instead of being fetched again: a successful
        // follow takes 10 followers to 11, and an unfollow takes them back to 10.
        followButton.onFollowStateChanged(playlist.isFollowedByViewer());

        if (playlist.isFollowedByViewer()) {
            playlist.incrementFollowers();
        } else {
            playlist.decrementFollowers();
        }

        // The local count is updated every time, but the views are touched only while the activity
        // is still running.
        if (activity != null && !activity.isFinishing()) {
            followerCountTv.setCount(playlist.getFollowerCount());
            updateSeparatorVisibility();
        }
    }

    protected void loadTags() {
        // An empty or missing tag list triggers a fetch.
        if (playlist == null || ListUtils.isEmpty(playlist.getTags())) {
            fetchTags();
        } else {
            bindTags(playlist.getTags());
            showTagsTutorial(playlist.getTags());
        }
    }

    protected void bindTags(List<Tag> tags) {
        // Tag views are optional in the layout, and a finishing activity makes updates pointless,
        // so either case leaves the tags untouched.
        if (activity == null || activity.isFinishing() || playlistTagsLayout == null || playlistTagsContainer == null) {
            return;
        }

        if (ListUtils.isEmpty(tags)) {
            playlistTagsContainer.setVisibility(View.GONE);
            return;
        }
        playlistTagsContainer.setVisibility(View.VISIBLE);
        playlistTagsLayout.setOnTagClickListener(this);
        // Truncated playlists pass ListUtils.subList(tags, 0, 3) to the layout, so 5 tags show as
        // 3; only the untruncated case switches to a single-row layout.
        if (playlist.shouldTruncateTags()) {
            playlistTagsLayout.setTags(ListUtils.subList(tags, 0, 3));
        } else {
            playlistTagsLayout.setTags(tags);
            playlistTagsLayout.setSingleRowLayout(true);
        }
        // The tag views are rebuilt only after the list and layout mode are set.
        playlistTagsLayout.rebuildViews();
    }

    private void fetchTags() {
        // Restricted sessions skip the fetch, so their tags remain unbound.
        if (DependenciesManager.get().getSessionInfo().isRestricted()) {
            return;
        }

        DependenciesManager.get().getServices().getPlaylistService().fetchTags(activity, playlist, new NetworkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Reads the tags back from the playlist rather than from the callback result.
                bindTags(playlist.getTags());
                showTagsTutorial(playlist.getTags());
            }

            @Override
            public void onError(Exception exception) {
                Logger.error(Logger.getTag(), "Error getting playlist tags", exception);
            }
        });
    }

    private void showTagsTutorial(List<Tag> tags) {
        if (activity == null) {
            return;
        }

        UserEducation userEducation = activity.getUserEducation();
        if (shouldShowTagsTutorial(tags)) {
            userEducation.show(EducationTopic.ADD_TAGS, R.id.edit_playlist);
        }
    }

    private boolean shouldShowTagsTutorial(List<Tag> tags) {
        // Shown only to a viewer who can edit and only when there are no tags to show.
        return canEdit() && ListUtils.isEmpty(tags);
    }

    @Override
    public void onTagClicked(Tag tag) {
        if (activity != null) {
            // The tag hub opens with the same source string this header was created with.
            activity.startActivity(TagHubActivity.newIntent(activity, tag, source));
        }
    }

}
