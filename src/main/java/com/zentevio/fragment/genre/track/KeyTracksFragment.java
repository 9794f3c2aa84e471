/*
 * Provides the key-tracks variant of the genre track list. Pages come from
 * ContentManager.getKeyTracks for the genre id, playback uses a GENRE_KEY_TRACKS play context for
 * the same id, and the genre id also serves as the source id.
 */
package com.zentevio.fragment.genre.track;

import com.zentevio.fragment.GenreTracksFragment;
import common.ContentManager;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;

import common.FragmentGuard;
import common.LoadCallback;
import common.TitleFormatter;
import com.zentevio.content.Track;

public class KeyTracksFragment extends GenreTracksFragment {

    @Override
    public void fetchPage(int offset, int limit, LoadCallback callback) {
        ContentManager.getInstance()
                .getKeyTracks(genreId, offset, limit, callback);
    }

    public PlayContext getPlayContext() {
        return PlayContextFactory.create(PlayContext.Type.GENRE_KEY_TRACKS, genreId, false);
    }

    protected String getTitle() {
        // getString and the formatter both need the activity, so a detached fragment gets an empty
        // title.
        if (!FragmentGuard.isAttached(this)) {
            return "";
        }
        return TitleFormatter.format(getActivity(), getString(2131231243, genreName));
    }

    @Override
    public String getSourceId() {
        return genreId;
    }
}
