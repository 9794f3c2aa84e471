/*
 * Shows one column of tracks favorited by the user whose guid arrives in the launching Intent,
 * built by either static factory. onCreate reads the guid, and the screen name when a Profile
 * extra is present; without a name it asks the profile repository to load the profile, handing
 * this activity to UserFavoritesProfileCallback. loadPage fetches favorites by that guid, and
 * createItemView turns each track into a TrackItemView. headerController is assigned only in
 * createHeaderViews, so onContentEmpty and onContentLoaded depend on that method having run first.
 * Tapping a row or the fab starts playback with the play context from getDataSource.
 */
package com.zentevio.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentevio.R;
import com.zentevio.activity.ContentListActivity;

import java.util.List;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.Analytics;
import common.ContentFilter;
import common.ContentManager;
import common.ContentView;
import common.DataManager;
import common.FavoritesPageCallback;
import common.FavoritesSelectionProvider;
import common.FeatureFlags;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.PlaybackRequest;
import common.HeaderController;
import common.LoadCallback;
import common.PageResult;
import common.ReceiverHelper;
import com.zentevio.reporting.event.screen.Screen;
import common.SelectionProvider;
import com.zentevio.content.Track;
import common.TrackActions;
import common.TrackItemView;
import common.UserFavoritesProfileCallback;

public class UserFavoritesActivity extends ContentListActivity<Track> implements View.OnClickListener {

    /**
     * Built when the field initializes, before onCreate runs, and later handed to each
     * HeaderController.
     */
    private SelectionProvider selectionProvider = new FavoritesSelectionProvider(this);
    private HeaderController headerController;

    /**
     * Key for the favorites load, the profile load and the play context; it stays null if the
     * intent carries neither extra.
     */
    String guid;

    /**
     * Stays null unless the "profile" extra supplies it, and onCreate uses that to choose between
     * setting the title and loading the profile.
     */
    public String userName;

    /**
     * A Profile extra supplies both guid and name, and the "guid" extra is then ignored; without
     * it only guid is read and userName stays null. A null intent leaves both fields as they were.
     */
    private void loadProfileFromIntent(final Intent intent) {
        if (intent != null) {
            Profile profile = intent.getParcelableExtra("profile");
            if (profile != null) {
                guid = profile.getGuid();
                userName = profile.getScreenName();
            } else {
                guid = intent.getStringExtra("guid");
            }
        }
    }

    /**
     * Carries only the guid, so onCreate takes the loadProfile path to get a name for the title.
     */
    public static Intent createIntentForGuid(final Context context, final String guid) {
        final Intent intent = new Intent(context, UserFavoritesActivity.class);
        intent.putExtra("guid", guid);
        return intent;
    }

    /**
     * Carries the whole Profile, so onCreate can set the title at once without loading anything.
     */
    public static Intent createIntentForProfile(final Context context,
                                                final Profile profile) {
        final Intent intent = new Intent(context, UserFavoritesActivity.class);
        intent.putExtra("profile", profile);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_list_with_fab;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the userName check, because this call is the only place in onCreate
        // where userName is set.
        loadProfileFromIntent(getIntent());
        if (userName != null) {
            setTitleFor();
        } else {
            loadProfile();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.USER_FAVORITES);
    }

    public void setTitleFor() {
        // Formats the title resource with userName as its argument.
        final String title = getString(R.string.user_favorites_title, userName);
        setTitle(title);
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.user_favorites_empty);
    }

    @Override
    public PlayContext getDataSource() {
        // Builds a new USER_FAVORITES context from guid and userName on every call; row clicks and
        // the fab both use it.
        return PlayContextFactory.create(PlayContext.Type.USER_FAVORITES, guid, userName, false);
    }

    @Override
    public int getTotalCount() {
        // A fixed 40, not derived from how many favorites were loaded.
        return 40;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public ContentView createItemView(final Track track, final int itemIndex) {
        // The restriction test becomes 1 or 0 in the TrackItemView arguments.
        boolean isRestricted = !ContentFilter.isAllowed(track.getId());
        return new TrackItemView(this, track, itemIndex, null, null, null, null, false, false,
                isRestricted ? 1 : 0, AppConfig.canStream(), Screen.USER_FAVORITES.screenName, -1, false,
                false, false, false, false);
    }

    @Override
    public void loadPage(final int offset, final int limit,
                         final LoadCallback<PageResult<Track>> callback) {
        // offset and limit pass through unchanged, and FavoritesPageCallback wraps the caller's
        // callback together with this activity.
        ContentManager.getInstance().loadFavorites(this, guid, offset, limit,
                new FavoritesPageCallback(this, callback));
    }

    @Override
    public void onItemClicked(final Track item, final int position) {
        // Passes the adapter's whole current item list with the clicked position, so playback
        // starts at that row within the loaded list.
        TrackActions.playTrack(this, item, getDataSource(), position, getAdapter().getItems(), true,
                Screen.USER_FAVORITES.screenName);
    }

    @Override
    public String getItemKey(final Track item) {
        // Tracks are keyed by name, so two tracks with the same name produce the same key.
        return item.getName();
    }

    @Override
    public void onClick(View v) {
        // Only the fab id is handled, and it plays every loaded item; clicks from any other view
        // are ignored.
        switch (v.getId()) {
            case R.id.fab:
                DependenciesManager.get().getPlayer().play(
                        PlaybackRequest.withBuilder(getDataSource()).tracks(getAdapter().getItems()).build());
                break;
            default:
                break;
        }
    }

    private void loadProfile() {
        DataManager.getProfileRepository().loadProfile(guid, new UserFavoritesProfileCallback(this));
    }

    @Override
    public List<View> createHeaderViews() {
        // A new controller replaces any earlier one on each call, and it is created even when the
        // feature flag hides its view, so the enable and disable calls still have an object to act
        // on.
        headerController = new HeaderController(
                this, this, selectionProvider, DependenciesManager.get().getPlayer(), new ReceiverHelper(null, false), 0,
                Screen.USER_FAVORITES);
        // Starts from the base class's header list and appends to it.
        final List<View> headers = super.createHeaderViews();

        if (!FeatureFlags.getInstance().isHeaderDisabled(this)) {
            headers.add(headerController.getView());
        }

        return headers;
    }

    @Override
    public void onContentEmpty() {
        // Disables the header controls when no tracks were found, and onContentLoaded turns them
        // back on.
        headerController.disable();
    }

    @Override
    public void onContentLoaded() {
        headerController.enable();
    }
}
