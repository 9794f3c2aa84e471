/*
 * Shows a list row of tracks from the user's friends. Construction asks the listener-network
 * service for friends' tracks with a count of 30 and hands this holder to FriendsTracksCallback;
 * the static accessors let the data callbacks reach the private handlers. bindTracks stores the
 * tracks, fills the artist line and requests the friends' profiles, and showProfiles renders those
 * profiles as overlapping avatars, while hideContainer collapses the row. The play button queues
 * the stored tracks, and the details button opens the full trending list.
 */
package com.zentevio.profile.listenernetwork.recycler;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindInt;
import butterknife.OnClick;

import com.zentevio.R;
import com.zentevio.profile.Profile;
import com.zentevio.profile.listenernetwork.ListenerNetworkActivity;
import com.zentevio.profile.listenernetwork.recommendedtracks.TrendingFriendsTracksActivity;
import com.zentevio.profile.view.OverlappingProfileLimitedSizeListView;

import java.util.List;

import com.zentevio.util.dependencies.DependenciesManager;
import common.ArtistNameFormatter;
import common.Analytics;
import com.zentevio.recycler.BaseViewHolder;
import common.DataManager;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.FriendsProfilesCallback;
import common.FriendsTracksCallback;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Track;
import common.TracksUpdate;

public class FriendsTracksViewHolder extends BaseViewHolder {

    @Bind(R.id.listener_network_artists_tv)
    TextView artistsTv;

    @Bind(R.id.listener_network_overlapping_profile_list_view)
    OverlappingProfileLimitedSizeListView friendsListView;

    @Bind(R.id.listener_network_container)
    View baseContainer;

    /**
     * Filled by the binder from an integer resource; it is the limit handed to setupViews when the
     * friend avatars are laid out.
     */
    @BindInt(R.integer.friends_visible_limit)
    int maxFriendsToShow;

    /**
     * Set only in bindTracks, so it stays null until the first tracks update arrives; playTracks
     * passes it to the playback controller as is.
     */
    List<Track> tracks;


    public FriendsTracksViewHolder(View itemView) {
        super(itemView);
        // The load starts in the constructor, so each holder the adapter creates issues its own
        // request, and rebinding the row does not reload it.
        registerCallback();
    }

    private void registerCallback() {
        DataManager.getListenerNetworkService().loadFriendsTracks(
                30,
                new FriendsTracksCallback(this));
    }

    /**
     * Order matters: the tracks are stored before the artist text is built, and the profile
     * request goes out last, so the avatars arrive through a second callback after the artist line
     * is set.
     */
    private void bindTracks(TracksUpdate tracksUpdate) {
        this.tracks = tracksUpdate.tracks;
        String artistNamesText = ArtistNameFormatter.formatArtistNames(tracks, 5);
        artistsTv.setText(artistNamesText);
        loadProfiles(tracksUpdate.getProfileKeys());
    }

    /**
     * Being final lets subclasses start a profile load but not change how the results are routed
     * back to this holder.
     */
    protected final void loadProfiles(List<String> friendsProfilekey) {
        DataManager.getProfileService().loadProfiles(friendsProfilekey, new FriendsProfilesCallback(this));
    }

    private void showProfiles(List<Profile> friendsProfiles) {
        friendsListView.setData(friendsProfiles);
        // The new profiles go in through setData before setupViews is called with the resource
        // limit.
        friendsListView.setupViews(maxFriendsToShow);
    }

    /**
     * Both the inner container and the item view go GONE, so the row takes no space in the list
     * instead of leaving a blank slot.
     */
    private void hideContainer() {
        baseContainer.setVisibility(View.GONE);
        itemView.setVisibility(View.GONE);
    }

    @OnClick(R.id.play_img)
    public void playTracks() {
        // Queues the stored tracks under a taste-overlap network play context and reports the
        // listener-network screen name.
        DependenciesManager.get().getPlaybackController()
                .play(tasteOverlapRequest(),
                        -1,
                        false,
                        tracks,
                        true,
                        Screen.LISTENER_NETWORK.screenName,
                        null);
    }

    private PlayContext tasteOverlapRequest() {
        return PlayContextFactory.create(PlayContext.Type.TASTE_OVERLAP_NETWORK, (String) null, false);
    }

    @OnClick(R.id.playlist_details_btn)
    public void openPlaylistDetails() {
        // The event is logged before the activity starts and is tagged with the FRIENDS source,
        // which separates it from the top-listeners row.
        Analytics.logEvent(ListenerNetworkActivity.ListenerNetworkSource.FRIENDS.trackingEvent);
        getContext().startActivity(new Intent(getContext(), TrendingFriendsTracksActivity.class));
    }

    // Accessors used by the data callbacks to reach the private handlers.
    public static void bindTracksFor(FriendsTracksViewHolder holder, TracksUpdate tracksUpdate) {
        holder.bindTracks(tracksUpdate);
    }

    /**
     * The raw List lets the profiles callback pass its result without a cast; its elements must be
     * Profile objects because showProfiles hands them to the list view.
     */
    public static void showProfilesFor(FriendsTracksViewHolder holder, List list) {
        holder.showProfiles(list);
    }

    public static void hideContainerFor(FriendsTracksViewHolder holder) {
        holder.hideContainer();
    }
}
