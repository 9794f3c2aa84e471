/*
 * Shows a list row of tracks popular with top listeners. Construction requests top listeners'
 * tracks with a count of 30 and hands this holder to TopTracksCallback. The static accessors let
 * that callback reach bindTracks, which fills the artist line and the album-image strip, or
 * hideContainer, which collapses the row. The play button queues the stored tracks, and the
 * details button opens the full trending list.
 */
package com.zentevio.profile.listenernetwork.recycler;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zentevio.R;
import com.zentevio.profile.listenernetwork.ListenerNetworkActivity;
import com.zentevio.profile.listenernetwork.recommendedtracks.TrendingTopListenersTracksActivity;
import com.zentevio.profile.listenernetwork.view.AlbumImageLimitedSizeListView;

import java.util.List;

import com.zentevio.util.dependencies.DependenciesManager;
import common.ArtistNameFormatter;
import common.Analytics;
import com.zentevio.recycler.BaseViewHolder;
import common.DataManager;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Track;
import common.TopTracksCallback;

public class TopListenerTracksViewHolder extends BaseViewHolder {

    @Bind(R.id.listener_network_artists_tv)
    TextView artistsTv;

    @Bind(R.id.listener_network_album_images_limited_listview)
    AlbumImageLimitedSizeListView albumImagesLimitedListView;

    @Bind(R.id.listener_network_container)
    View baseContainer;

    /**
     * Null until bindTracks runs, and passed as is to the playback controller.
     */
    List<Track> tracks;

    public TopListenerTracksViewHolder(View itemView) {
        super(itemView);
        registerCallback();
    }

    private void registerCallback() {
        DataManager.getListenerNetworkService().loadTopListenersTracks(
                30,
                new TopTracksCallback(this));
    }

    private void bindTracks(List<Track> tracks) {
        String artistNamesText = ArtistNameFormatter.formatArtistNames(tracks, 5);
        artistsTv.setText(artistNamesText);
        this.tracks = tracks;
        // setData runs before setupViews, and the visible count here is a fixed 5, not a resource
        // value as in the friends row.
        albumImagesLimitedListView.setData(tracks);
        albumImagesLimitedListView.setupViews(5);
    }

    private void hideContainer() {
        baseContainer.setVisibility(View.GONE);
        // Both views go GONE, so the row takes no space in the list.
        itemView.setVisibility(View.GONE);
    }

    @OnClick(R.id.play_img)
    public void playTracks() {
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
        // The top-listeners context type marks playback from this row as separate from the friends
        // row.
        return PlayContextFactory.create(PlayContext.Type.TASTE_OVERLAP_TOP_LISTENERS, (String) null, false);
    }

    @OnClick(R.id.playlist_details_btn)
    public void openPlaylistDetails() {
        Analytics.logEvent(ListenerNetworkActivity.ListenerNetworkSource.TOP_LISTENERS.trackingEvent);
        getContext().startActivity(new Intent(getContext(), TrendingTopListenersTracksActivity.class));
    }

    // Accessors used by the data callback to reach the private handlers.
    public static void bindTracksFor(TopListenerTracksViewHolder holder, List list) {
        // The raw List lets the callback pass its result unchecked, so its elements must be Track
        // objects.
        holder.bindTracks(list);
    }

    public static void hideContainerFor(TopListenerTracksViewHolder holder) {
        holder.hideContainer();
    }
}
