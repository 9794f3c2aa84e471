/*
 * Base for paged profile lists. Subclasses supply fetchPage, the screen and the empty text. This
 * class supplies a profile adapter, a page size of 100, opening a profile on click, and the
 * follow-button listener. Loaded pages go through loadProfilePage, which marks follow state
 * against guid when it is set and otherwise loads follow states before calling back.
 */
package com.zentevio.profile.list;

import com.zentevio.R;
import com.zentevio.fragment.ContentListFragment;
import com.zentevio.profile.Profile;
import com.zentevio.profile.details.BaseProfileActivity;

import common.ArtistNameFormatter;
import common.AuthTokenStore;
import common.ContentAdapterBase;
import com.zentevio.content.ContentItem;
import common.ContentView;
import common.DataManager;
import common.FollowAction;
import common.LoadCallback;
import common.PageResult;
import common.ProfileAdapter;
import common.ProfileFollowStateCallback;
import common.ProfilePageResult;
import com.zentevio.reporting.event.screen.Screen;

public abstract class ProfileListFragment
        extends ContentListFragment<Profile>
        implements FollowAction.Listener {
    /**
     * When non-null, loadProfilePage marks each page's follow state against it. FanListFragment
     * sets it from setContent's title argument.
     */
    protected String guid;
    /**
     * Re-read from AuthTokenStore on every resume. onFollowRequested reads it, so it is null
     * before the first onResume.
     */
    protected Profile currentProfile;

    public String getSubtitle(ContentItem item) {
        return this.getProfileSubtitle((Profile) item);
    }

    @Override
    public void onContentClicked(Profile item, int position) {
        this.openProfile(item, position);
    }

    @Override
    public ContentView getContentAction(Profile item, int position) {
        return this.getProfileItemState(item, position);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.currentProfile = AuthTokenStore.getCurrentProfile(getActivity());
    }

    @Override
    public ContentAdapterBase<Profile> createAdapter() {
        return new ProfileAdapter(this, this.getActivity(), this, null, this.acceptsPpPrefix());
    }

    public abstract Screen getScreen();

    @Override
    public int getPageSize() {
        // Each fetchPage call asks for up to 100 profiles.
        return 100;
    }

    public String getProfileSubtitle(Profile profile) {
        return null;
    }

    public ContentView getProfileItemState(Profile profile, int position) {
        return ContentView.DEFAULT;
    }

    /**
     * A null profile is ignored; otherwise the profile screen is opened for it.
     */
    public void openProfile(Profile profile, int positionInList) {
        if(profile != null) {
            this.getActivity().startActivity(BaseProfileActivity.createIntentForProfile(this.getActivity(), profile));
        }
    }

    public int getHeaderCount() {
        return 0;
    }

    /**
     * A follow proceeds only if the signed-in user's profile metadata is visible. Otherwise a
     * profile-incomplete message is shown, and the action is neither proceeded nor cancelled here.
     */
    @Override
    public void onFollowRequested(FollowAction action) {
        if(this.currentProfile.profileMetadata.isVisible()) {
            action.proceed();
        } else {
            ArtistNameFormatter.showMessage(this.getActivity(), this.currentProfile, this.getString(R.string.rhapsody_profileIncomplete));
        }
    }

    @Override
    public void onFollowCancelled(FollowAction action) {
        action.cancel();
    }

    /**
     * Refreshes the stored signed-in profile and redraws the list so the follow buttons reflect
     * the change.
     */
    @Override
    public void onFollowStateChanged(FollowAction action) {
        AuthTokenStore.refreshCurrentProfile(this.getActivity());
        this.getAdapter().notifyDataSetChanged();
    }

    /**
     * Empty pages go straight to the callback. Non-empty ones first have follow states loaded, and
     * ProfileFollowStateCallback is given both the result and the callback.
     */
    public void loadProfilePage(ProfilePageResult<Profile> result, LoadCallback<PageResult<Profile>> callback) {
        if(this.guid != null) {
            ArtistNameFormatter.markFollowState(result.getItems(), this.guid);
        }

        if(result.getItems().isEmpty()) {
            callback.onLoaded(result);
        } else {
            DataManager.getInstance().loadFollowStates(result.getItems(), new ProfileFollowStateCallback(this, callback, result));
        }

    }
}
