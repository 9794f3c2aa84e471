/*
 * Base activity for user profile screens. The static factories pick MyProfileActivity or
 * OtherProfileActivity according to whether the guid belongs to the signed-in user. onCreate reads
 * profile and guid from the intent, binds views and gets repositories, then loadProfileData either
 * uses the passed Profile or calls the subclass's loadProfileFromServer. onProfileLoaded binds the
 * header and starts separate loads for stats, friends, favorites, public and followed playlists
 * and top genres, each with a callback object given this activity, and public methods such as
 * bindFavorites and showFollowedPlaylists accept loaded data. Follow and playlist listeners are
 * registered in onCreate and removed in onDestroy, and abstract methods leave screen, permission,
 * empty-state and count behaviour to subclasses.
 */
package com.zentevio.profile.details;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindInt;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraria.service.network.types.PlaylistSortType;
import com.torraria.service.network.types.TimeRange;
import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentGenre;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.playlist.memberplaylists.FollowedPlaylistsActivity;
import com.zentevio.profile.Profile;
import com.zentevio.profile.list.FollowerFollowingActivity;
import com.zentevio.profile.usercharts.UserChartsActivity;
import com.zentevio.profile.view.FriendsContainer;
import com.zentevio.profile.view.PlaylistLimitedSizeListView;
import com.zentevio.profile.view.TrackLimitedSizeListView;

import java.util.List;

import common.ArtistNameFormatter;
import common.AuthTokenStore;
import common.Analytics;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.DataManager;
import common.FavoritesCallback;
import com.zentevio.player.playcontext.PlayContext;
import common.FollowController;
import common.FollowedPlaylistsCallback;
import common.FriendFinder;
import common.FriendsCallback;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.content.Playlist;
import com.zentevio.playlist.PlaylistEvents;
import common.PlaylistRepository;
import common.ProfileRepository;
import common.ProfileStats;
import common.ProfileStatsCallback;
import common.PublicPlaylistsCallback;
import common.ResolvedPlaylistsCallback;
import com.zentevio.reporting.event.screen.Screen;
import common.TopGenresCallback;
import com.zentevio.content.Track;
import com.zentevio.util.view.ViewUtils;

public abstract class BaseProfileActivity extends BaseActivity
        implements FollowController.Listener, PlaylistEvents.PlaylistListener {
    /**
     * Null until the intent extra or onProfileLoaded sets it; openFriends, bindPublicPlaylists and
     * updatePublicPlaylistsVisibility dereference it without a null check, so they need a loaded
     * profile.
     */
    public Profile profile;
    /**
     * createIntentForProfile writes both extras, so guid is set whichever factory launched the
     * screen.
     */
    public String guid;

    /**
     * Assigned in onCreate after setupViews; the load methods use them, so they must be set before
     * loadProfileData runs.
     */
    public ProfileRepository profileRepository;
    PlaylistRepository playlistRepository;
    /**
     * Created in onCreate, and this activity's listener registration is undone in onDestroy.
     */
    FollowController followController;

    @Bind(R.id.profile_art)
    ProfileImageView profileImageView;
    @Bind(R.id.profile_header)
    public RhapsodyImageView headerImageView;
    @Bind(R.id.friends_container)
    public FriendsContainer friendsContainer;

    @Bind(R.id.favorites_list)
    public TrackLimitedSizeListView favoritesListView;
    @Bind(R.id.favorites_container)
    View favoritesContainer;

    @Bind(R.id.public_playlists_list)
    PlaylistLimitedSizeListView publicPlaylistListView;
    @Bind(R.id.public_playlists_container)
    View publicPlaylistsContainer;
    @Bind(R.id.public_playlists_see_all)
    TextView publicPlaylistsSeeAllTv;

    @Bind(R.id.followed_playlists_list)
    PlaylistLimitedSizeListView followedPlaylistListView;
    @Bind(R.id.followed_playlists_container)
    View followedPlaylistsContainer;
    @Bind(R.id.followed_lists_see_all)
    TextView followedPlaylistsSeeAllTv;

    @Bind(R.id.private_profile_section)
    View privateProfileSection;

    @Bind(R.id.fab)
    FloatingActionButton fab;

    /**
     * Color and integer fields are filled during the same bind call; accentColor becomes the fab
     * tint.
     */
    @BindColor(R.color.rhap_primary)
    int accentColor;
    @BindColor(R.color.rhap_green)
    int greenAccentColor;
    @BindInt(R.integer.profile_max_friends_to_show)
    public int maxFriendsToShow;

    @Bind(R.id.screen_name)
    TextView screenNameTv;
    @Bind(R.id.real_name)
    TextView realNameTv;

    @Bind(R.id.playlists_empty)
    public View noPlaylistsView;

    /**
     * The target class is decided when the intent is built, from the guid alone.
     */
    public static Intent createIntentForGuid(final Context context, final String guid) {
        final Intent intent = new Intent(context, resolveActivityClass(context, guid));
        intent.putExtra("guid", guid);
        return intent;
    }

    /**
     * profile must be non-null because its guid is read right away.
     */
    public static Intent createIntentForProfile(final Context context,
                                                final Profile profile) {
        final String guid = profile.getGuid();
        final Intent intent = new Intent(context, resolveActivityClass(context, guid));
        intent.putExtra("profile", profile);
        intent.putExtra("guid", guid);
        return intent;
    }

    /**
     * Own profile when either test matches: if the stored profile's guid is "a" and targetGuid is
     * "a", the result is MyProfileActivity; for "b", with isCurrentUser also false, it is
     * OtherProfileActivity.
     */
    private static Class<?> resolveActivityClass(final Context context,
                                                 final String targetGuid) {
        final boolean isMyProfile = ArtistNameFormatter.isCurrentUser(context, targetGuid)
                || isOwnProfile(context, targetGuid);

        return isMyProfile ? MyProfileActivity.class : OtherProfileActivity.class;
    }

    private static boolean isOwnProfile(final Context context, final String targetGuid) {
        Profile profile = AuthTokenStore.getProfile(context);
        // False when no profile is stored or targetGuid is null.
        return profile != null && targetGuid != null && targetGuid.equals(profile.getGuid());
    }

    private void loadProfileFromIntent(final Intent intent) {
        // Each extra is read separately, and a missing one sets its field to null; a null intent
        // leaves both fields unchanged.
        if (intent != null) {
            profile = intent.getParcelableExtra("profile");
            guid = intent.getStringExtra("guid");
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the intent is read first so the load sees profile and guid, views are
        // bound before onProfileLoaded writes to them, and repositories are fetched before the
        // load methods use them.
        loadProfileFromIntent(getIntent());

        setupViews();
        profileRepository = DataManager.getProfileRepository();
        playlistRepository = DataManager.getPlaylistRepository();
        loadProfileData();
        // The favorites list gets its play context and reporting screen from subclass hooks.
        favoritesListView.setPlayContext(getPlayContext());
        favoritesListView.setReportingScreen(getScreen());

        // Set color of FAB background tint.
        fab.setBackgroundTintList(ColorStateList.valueOf(accentColor));

        followController = new FollowController(this);
        followController.addListener(this);

        setupAdapter();

        // Balanced by PlaylistEvents.unregister in onDestroy.
        PlaylistEvents.register(this);

        applyScreenToLists();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(getScreen());
    }

    @Override
    public void onDestroy() {
        // The follow listener is removed and the subclass releases its resources before the event
        // unregistration and the base teardown.
        followController.removeListener(this);
        releaseResources();

        PlaylistEvents.unregister(this);
        super.onDestroy();
    }

    private void setupViews() {
        // The content view must be set before ButterKnife.bind, otherwise the required lookups
        // would find no views.
        getLayoutHelper().setContentView(R.layout.activity_vertical_padding_only);
        ButterKnife.bind(this);

        fab.setImageResource(getFabIconRes());

        // The header wrapper is shown only on the user's own profile.
        ViewUtils.setVisible(findViewById(R.id.profile_header_wrapper), isMyProfile());
    }

    /**
     * With no Profile object it opens charts from the guid alone; otherwise it passes the whole
     * profile.
     */
    @OnClick({R.id.num_artists, R.id.genre1, R.id.genre2, R.id.genre3})
    public void openUserCharts() {
        if (profile == null) {
            startActivity(UserChartsActivity.createAlbumsIntent(this, guid));
        } else {
            startActivity(UserChartsActivity.createProfileIntent(this, profile));
        }
    }

    @OnClick(R.id.btn_find_friends)
    public void findFriends() {
        FriendFinder.open(this);
    }

    @OnClick(R.id.private_profile_section)
    public void openEditProfile() {
        ArtistNameFormatter.openEditProfile(this, profile);
    }

    /**
     * Requires a loaded profile; a following count of zero opens the friend finder instead of an
     * empty following list.
     */
    @OnClick(R.id.friends_container)
    public void openFriends() {
        if (profile.getFollowingCount() == 0) {
            FriendFinder.open(this);
        } else {
            startActivity(FollowerFollowingActivity.createIntent(this, profile,
                    FollowerFollowingActivity.Page.FOLLOWING));
        }
    }

    @OnClick(R.id.see_all_button)
    public void startMyPlaylistsActivity() {
        startActivity(FollowedPlaylistsActivity.createIntent(this, profile));
    }

    private void loadProfileStats() {
        ProfileStats.load(this, guid, new ProfileStatsCallback(this));
    }

    protected void loadProfileData() {
        // A Profile from the intent skips the network; otherwise the subclass decides how to fetch
        // it.
        if (profile != null) {
            onProfileLoaded(profile);
        } else {
            loadProfileFromServer();
        }
    }

    /**
     * Replaces the profile field, then binds the header and issues each request in turn; each
     * result arrives through its own callback.
     */
    protected void onProfileLoaded(final Profile profile) {
        this.profile = profile;
        bindProfileHeader(profile);
        loadProfileStats();
        updatePrivacyState(profile);
        loadFavorites();
        loadPublicPlaylists();
        loadFollowedPlaylists();
        loadTopGenres();
    }

    protected void bindProfileHeader(final Profile p) {
        screenNameTv.setText(p.getScreenName());
        realNameTv.setText(p.profileMetadata.realName);
        profileImageView.loadAvatar(p.profileMetadata);
        ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar))
                .setTitle(p.getScreenName());
    }

    /**
     * Visible profile: friends load and the private section hides. Hidden profile that the
     * subclass lets see friends: friends are hidden and a placeholder naming private visibility is
     * shown. Hidden profile otherwise: nothing here changes.
     */
    protected void updatePrivacyState(final Profile profile) {
        if (profile.profileMetadata.isVisible()) {
            loadFriends();
            privateProfileSection.setVisibility(View.GONE);
        } else {
            if (canViewFriends()) {
                friendsContainer.setVisibility(View.GONE);
                privateProfileSection.setVisibility(View.VISIBLE);
                ((TextView) privateProfileSection.findViewById(R.id.private_profile_info))
                        .setText(getString(R.string.friends_hidden_profile_placeholder,
                                getString(R.string.visibility_private)));
            }
        }
    }

    /**
     * Both counts are read before the request and handed to the callback; the page starts at 0 and
     * is capped at maxFriendsToShow.
     */
    protected void loadFriends() {
        final int followersCount = profile.profileMetadata.followerCount;
        final int followingCount = profile.profileMetadata.followingCount;

        profileRepository.loadFriends(this, guid, 0, maxFriendsToShow,
                new FriendsCallback(this, followersCount, followingCount));
    }

    protected void loadPublicPlaylists() {
        // Requests up to 6 public playlists from offset 0, though bindPublicPlaylists builds 3
        // rows.
        playlistRepository.loadPublicPlaylists(this, guid, 0, 6,
                new PublicPlaylistsCallback(this));
    }

    /**
     * The container shows, and setContentCount receives totalCount, only when the profile is
     * visible; otherwise the container is hidden.
     */
    public void bindPublicPlaylists(List<Playlist> data, final int totalCount) {
        if (profile.profileMetadata.isVisible()) {
            publicPlaylistsContainer.setVisibility(View.VISIBLE);
            publicPlaylistListView.setData(data);
            publicPlaylistListView.setPlaylistOwner(profile);
            publicPlaylistListView.setShouldHideOwner(true);
            publicPlaylistListView.setupViews(3);
            setContentCount(totalCount);
        } else {
            publicPlaylistsContainer.setVisibility(View.GONE);
        }
    }

    protected void loadFollowedPlaylists() {
        // Requests up to 3 followed playlists from offset 0 in the default sort order.
        playlistRepository.loadFollowedPlaylists(this, guid, 0, 3, PlaylistSortType.getDefault(),
                new FollowedPlaylistsCallback(this));
    }

    /**
     * Collects the playlist ids from the page and loads full playlists for them;
     * ResolvedPlaylistsCallback keeps the original page and callback.
     */
    public void resolvePlaylists(final PageResult<Playlist> result,
                                 final LoadCallback<PageResult<Playlist>> callback) {
        final List<String> playlistPids = ContentItem.getIds(result.getItems());
        playlistRepository.loadPlaylists(playlistPids,
                new ResolvedPlaylistsCallback(this, result, callback));
    }

    public void showFollowedPlaylists(final List<Playlist> playlists, final int totalCount) {
        followedPlaylistsContainer.setVisibility(View.VISIBLE);
        followedPlaylistListView.setData(playlists);
        followedPlaylistListView.setupViews(3);
        // The see-all link appears only when more exist than the 3 shown: a total of 5 gives text
        // showing 5, while 3 or fewer hides it.
        if (totalCount > 3) {
            followedPlaylistsSeeAllTv.setText(getString(R.string.user_profile_followed_playlists_see_all, totalCount));
        } else {
            followedPlaylistsSeeAllTv.setVisibility(View.GONE);
        }
    }

    protected void loadFavorites() {
        // Requests the first 8 favorites from offset 0.
        ContentManager.getInstance().loadFavorites(this,
                guid, 0, 8, new FavoritesCallback(this));
    }

    public void bindFavorites(List<Track> data) {
        favoritesContainer.setVisibility(View.VISIBLE);
        favoritesListView.setData(data);
        favoritesListView.setupViews(3);
    }

    public void loadTopGenres() {
        // Asks for the 3 top genres over a one-year range.
        DataManager.getChartsRepository().loadTopGenres(this, guid, 3,
                TimeRange.YEAR, new TopGenresCallback(this));
    }

    /**
     * Needs at least three genres, because List.get throws IndexOutOfBoundsException for a missing
     * index.
     */
    public void bindGenres(final List<ContentGenre> data) {
        bindGenreLabel(R.id.genre1, data.get(0));
        bindGenreLabel(R.id.genre2, data.get(1));
        bindGenreLabel(R.id.genre3, data.get(2));
        animateGenres();
    }

    private void bindGenreLabel(final int id, final ContentGenre genre) {
        final TextView tv = (TextView) findViewById(id);
        tv.setText(genre.getName());
        tv.setVisibility(View.VISIBLE);
    }

    private void animateGenres() {
        // The true argument makes all three animations share the set's interpolator, and the
        // offsets of 200, 400 and 800 ms stagger the labels.
        final AnimationSet as = new AnimationSet(true);
        as.setInterpolator(new AccelerateDecelerateInterpolator());

        final Animation anim1 = loadAnimation(R.id.genre1, R.anim.animation_profile_item_alpha);
        anim1.setStartOffset(200);
        as.addAnimation(anim1);

        final Animation anim2 = loadAnimation(R.id.genre2, R.anim.animation_profile_item_shift);
        anim2.setStartOffset(400);
        as.addAnimation(anim2);

        final Animation anim3 = loadAnimation(R.id.genre3, R.anim.animation_profile_item_scale);
        anim3.setStartOffset(800);
        as.addAnimation(anim3);

        as.start();
    }

    /**
     * Attaches the animation to the view and returns it so the caller can set its offset and add
     * it to the set.
     */
    private Animation loadAnimation(final int id, final int animId) {
        final Animation animation = AnimationUtils.loadAnimation(this, animId);
        findViewById(id).setAnimation(animation);
        return animation;
    }

    /**
     * getScreen is a subclass hook, and it runs after the lists are bound.
     */
    private void applyScreenToLists() {
        publicPlaylistListView.setScreenName(getScreen().screenName);
        followedPlaylistListView.setScreenName(getScreen().screenName);
    }

    protected abstract Screen getScreen();

    @Override
    public void onFavoritesStart() {
        favoritesListView.refreshViews();
    }

    @Override
    public void onFavoritesFailed(final int errorCode) {
        // Any failure reloads the list data, whatever the error code.
        favoritesListView.refreshData();
    }

    @Override
    public void onFollowChanged() {
        // empty
    }

    @Override
    public void onUnfollowChanged() {
        // empty
    }

    /**
     * Used only by updatePrivacyState, and only when the profile is not visible.
     */
    protected abstract boolean canViewFriends();

    protected abstract boolean isMyProfile();

    /**
     * Called when the public playlist list becomes empty after a removal.
     */
    public abstract void showNoPlaylists();

    protected abstract void releaseResources();

    protected abstract void setupAdapter();

    protected abstract PlayContext getPlayContext();

    @Override
    public void onPlaylistCreated(final String playlistId) {
    }

    @Override
    public void onPlaylistUpdated(final String playlistId, final String playlistName,
                                  final int trackCount) {
    }

    @Override
    public void onPlaylistRenamed(final String newPlaylistName) {
    }

    @Override
    public void updatePlaylist(final Playlist playlist) {
        // The same playlist update is applied to both lists.
        publicPlaylistListView.updateItem(playlist);
        followedPlaylistListView.updateItem(playlist);
    }

    @Override
    public void onPlaylistDeleted(final String playlistId) {
    }

    @Override
    public void onPlaylistAdded(final String playlistGuid) {
        final Playlist playlist = new Playlist(playlistGuid);
        addPlaylist(playlist);
    }

    @Override
    public void onPlaylistPrivacyChanged(final Playlist updatedPlaylist) {
        // A playlist that became visible joins the public list and the visibility is refreshed;
        // one that became hidden goes through addPlaylist.
        if (updatedPlaylist.getPrivacy().isVisible) {
            publicPlaylistListView.addItem(updatedPlaylist);
            updatePublicPlaylistsVisibility();
        } else {
            addPlaylist(updatedPlaylist);
        }
    }

    // Removes the playlist from the public list and shows the empty state once nothing is left.
    private void addPlaylist(final Playlist playlist) {
        publicPlaylistListView.removeItem(playlist);
        if (publicPlaylistListView.isEmpty()) {
            showNoPlaylists();
        }
    }

    private void updatePublicPlaylistsVisibility() {
        // On a visible profile the container shows and the empty-state view hides; otherwise only
        // the container hides.
        if (profile.profileMetadata.isVisible()) {
            publicPlaylistsContainer.setVisibility(View.VISIBLE);
            noPlaylistsView.setVisibility(View.GONE);
        } else {
            publicPlaylistsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the total public playlist count from bindPublicPlaylists.
     */
    public abstract void setContentCount(final int count);

    public abstract boolean isEditable();

    protected abstract int getFabIconRes();

    protected abstract void loadProfileFromServer();
}
