/*
 * An album list of featured new releases with a sampler header above the rows. Pages come from the
 * API client's new-releases service. The header is inflated and bound in onViewCreated, then
 * filled from contentService: samplers first, then one sampler's tracks. The private show, hide,
 * play and view methods update the header or start playback or the playlist screen. Album opens
 * and sampler actions are tracked as analytics events under the featured new releases page.
 */
package com.zentevio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.view.NewReleaseSamplerView;

import java.util.List;

import com.zentevio.content.Album;
import common.Analytics;
import o.NewReleasesService;
import common.PageResult;
import common.PageInfo;
import common.PageKey;
import o.PlaybackManager;
import com.zentevio.content.Playlist;
import o.SamplerClickListener;
import o.SamplerTracksCallback;
import o.SamplersCallback;
import o.ServiceLocator;
import com.zentevio.content.Track;

public class FeaturedNewReleasesFragment extends AlbumListFragment {

    @Bind(R.id.sampler_view)
    NewReleaseSamplerView newReleaseSamplerView;

    @Bind(R.id.divider_tv)
    TextView dividerTv;

    /**
     * Taken from ServiceLocator when the fragment is constructed, and used here only for the
     * sampler header requests.
     */
    NewReleasesService contentService = ServiceLocator.getService();

    @Override
    public void loadPage(int startPosition, int pageSize, NetworkCallback<PageResult<Album>> callback) {
        getApiClient().getServices().getNewReleases(startPosition, pageSize, callback);
    }

    @Override
    protected String getSourceName() {
        return PageInfo.FEATURED_NEW_RELEASES.pageName;
    }

    @Override
    public void openAlbum(Album album, int position) {
        // Tracked before the superclass call, so the event is recorded even when the detached
        // check there skips navigation.
        Analytics.track(FeaturedSamplerAction.ALBUM.eventName);
        super.openAlbum(album, position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupHeader();
    }

    private void setupHeader() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with listView as parent but not attached, so the header gets list layout params
        // before being added as a header row.
        View header = inflater.inflate(R.layout.featured_new_releases_header, listView, false);
        listView.addHeaderView(header);
        // Binding against the header, not the fragment root, fills newReleaseSamplerView and
        // dividerTv before loadSamplerData runs.
        ButterKnife.bind(this, header);

        loadSamplerData();
    }

    private void loadSamplerData() {
        // SamplersCallback receives the result together with this fragment.
        contentService.getSamplers(getActivity(), 1, new SamplersCallback(this));
    }

    private void loadSamplerTracks(Playlist sampler) {
        // Tracks are requested by the sampler's id, and the sampler itself is kept in the
        // callback.
        contentService.getSamplerTracks(sampler.getId(), 100, 0, new SamplerTracksCallback(this, sampler));
    }

    /**
     * Hides both the divider and the sampler view so the list starts directly with album rows.
     */
    private void hideSamplerViews() {
        dividerTv.setVisibility(View.GONE);
        newReleaseSamplerView.setVisibility(View.GONE);
    }

    private void showSamplerTracks(Playlist sampler, List<Track> tracks) {
        newReleaseSamplerView.setTitle(sampler.getName());
        newReleaseSamplerView.setSubtitle(getString(R.string.featured_new_releases_sampler_playlist));
        newReleaseSamplerView.setTracks(tracks);
        // The click listener keeps this sampler, so header clicks act on the playlist just shown.
        newReleaseSamplerView.setClickListener(new SamplerClickListener(this, sampler) );
    }

    private void playSamplerPlaylist(Playlist tracks) {
        Analytics.track(FeaturedSamplerAction.SAMPLER_PLAY.eventName);
        PlaybackManager.getInstance().play(tracks, PageInfo.FEATURED_NEW_RELEASES);
    }

    private void startPlaylistActivity(Playlist playlist) {
        Analytics.track(FeaturedSamplerAction.SAMPLER_VIEW.eventName);
        this.startActivity(PlaylistActivity.createIntent(getActivity(), playlist, false));
    }

    /**
     * Each constant pairs its event name with the featured new releases page in a PageKey built
     * once when the enum loads.
     */
    private enum FeaturedSamplerAction {
        ALBUM("albumContent"),
        SAMPLER_PLAY("editorialNewReleasePlaylistPlay"),
        SAMPLER_VIEW("editorialNewReleasePlaylistView");

        public final PageKey eventName;
        FeaturedSamplerAction(String eventName) {
            this.eventName = new PageKey(PageInfo.FEATURED_NEW_RELEASES, eventName);
        }
    }
}
