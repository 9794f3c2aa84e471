/*
 * Provides the charts variant of the genre track list. Pages load from the data service's track
 * charts for the genre id, playback uses a GENRE_TOP_TRACKS context built from the genre id and
 * name, and charts mode is reported as true.
 */
package com.zentevio.fragment.genre.track;

import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;

import common.FragmentGuard;
import app.GenreContent;
import common.PageResult;
import common.TitleFormatter;
import com.zentevio.content.Track;

public class TrackChartsFragment extends GenreTracksFragment {

    @Override
    public void loadPage(int offset, int limit, NetworkCallback<PageResult<Track>> callback) {
        getDependencies().getDataService()
                .getTrackCharts(genreId, offset, limit, callback);
    }

    @Override
    public PlayContext getPlayContext() {
        // Unlike the key tracks list, this context is built from a GenreContent carrying both id
        // and name, so setGenreInfo must supply both.
        return PlayContextFactory.createFromContent(PlayContext.Type.GENRE_TOP_TRACKS, new GenreContent(genreId, genreName), false);
    }

    @Override
    public boolean isChartsMode() {
        return true;
    }

    @Override
    protected String getTitle() {
        // getString and the formatter need the activity, so a detached fragment gets an empty
        // title.
        if (!FragmentGuard.isAttached(this)) {
            return "";
        }
        return TitleFormatter.format(getActivity(), getString(2131231244, genreName));
    }
}
