/*
 * Lists a genre's key artists. Each page request goes to ContentManager.getKeyArtists with the
 * genre id, offset and limit, plus a fixed false flag.
 */
package com.zentevio.fragment.genre.artist;

import com.zentevio.fragment.GenreArtistsFragment;
import common.ContentManager;

import com.zentevio.content.Artist;
import common.LoadCallback;

public class KeyArtistsFragment extends GenreArtistsFragment {

    @Override
    public void fetchPage(int offset, int limit, LoadCallback callback) {
        ContentManager.getInstance()
                .getKeyArtists(genreId, offset, limit, false, callback);
    }

}
