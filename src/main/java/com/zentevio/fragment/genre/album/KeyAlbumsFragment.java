/*
 * Lists a genre's key albums by forwarding each paged request, with the genre id, offset and
 * limit, to ContentManager.getKeyAlbums; all list and item behavior is inherited.
 */
package com.zentevio.fragment.genre.album;

import com.zentevio.fragment.GenreAlbumsFragment;
import common.ContentManager;

import com.zentevio.content.Album;
import common.LoadCallback;

public class KeyAlbumsFragment extends GenreAlbumsFragment {

    @Override
    public void fetchPage(int offset, int limit, LoadCallback callback) {
        ContentManager.getInstance()
                .getKeyAlbums(genreId, offset, limit, callback);
    }

}
