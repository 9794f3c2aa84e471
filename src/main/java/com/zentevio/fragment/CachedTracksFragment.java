/*
 * Lists tracks loaded from a playlist repository in a single page and plays a tapped track under a
 * cached-tracks play context. Each row is built with a flag saying whether that track's media is
 * cached. A row is blank when the fragment is detached, or when the track is not cached and there
 * is no connectivity. Refreshing is disabled for this list.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;

import java.util.List;

import common.AppConfig;
import common.ConnectivityChecker;
import common.ContentFilter;
import common.ContentView;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.PageResult;
import common.LoadCallback;
import common.PlaylistRepository;
import common.RepositoryLoader;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Track;
import common.TrackActions;
import common.TrackItemView;

public class CachedTracksFragment extends ContentListFragment<Track>
{

    public CachedTracksFragment()
    {
        super();
    }

    @Override
    public String getItemName(Track item)
    {
        return getTrackTitle(item);
    }

    @Override
    public void onContentClicked(Track item, int position)
    {
        openTrack(item, position);
    }

    @Override
    public ContentView getContentAction(Track item, int position)
    {
        return createTrackView(item, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    public String getTrackTitle(Track item)
    {
        return item.getFullTitle();
    }

    @Override
    public String getEmptyMessage()
    {
        return getResources().getString(R.string.content_offlinetracks_empty);
    }

    @Override
    public int getPageSize()
    {
        return 200;
    }

    public ContentView createTrackView(Track item, int position)
    {
        // Because && binds tighter than ||, the row is empty when the fragment is detached, or
        // when the track is both uncached and offline. A cached track still gets a full row with
        // no connectivity.
        if (!ConnectivityChecker.isAttached(this)
                || !ContentFilter.isTrackCached(item.getMediaId()) && !ConnectivityChecker.checkAnyConnectivity(this))
        {
            return ContentView.EMPTY;
        }

        // The flag is 1 for a cached track and 0 otherwise, and is passed to TrackItemView as its
        // int state.
        int isOffline = ContentFilter.isTrackCached(item.getMediaId()) ? 1 : 0;
        return new TrackItemView(getActivity(), item, position,
                null, null, null, null, false, false, isOffline,
                AppConfig.isRadioEnabled(), Screen.UNKNOWN.screenName, -1, false,
                true, false, false, false);
    }

    @Override
    public void fetchPage(int pageNo, final int pageSize, LoadCallback callback) {
        // Loads every track at once, ignoring pageNo and pageSize, and reports the list size as
        // the total, so one page always covers everything.
        List<Track> allTracks = RepositoryLoader.loadAll(new PlaylistRepository());
        callback.onLoaded(new PageResult(allTracks, allTracks.size()));
    }

    public void openTrack(Track item, int position)
    {
        // Plays the item at position within all loaded items, under the context from
        // getSearchParams.
        TrackActions.playTrack(getActivity(), item, getSearchParams(),
                position, getAdapter().getItems(),
                getAdapter().getItemTotal(), Screen.UNKNOWN.screenName);
    }

    @Override
    public int getViewType()
    {
        return 1;
    }

    @Override
    public PlayContext getSearchParams()
    {
        // The cached-tracks context has no id and carries only the downloads-mode flag.
        return PlayContextFactory.create(
                PlayContext.Type.CACHED_TRACKS, (String) null,
                downloadsMode);
    }

    @Override
    public boolean isRefreshable()
    {
        // This list does not support refreshing.
        return false;
    }
}
