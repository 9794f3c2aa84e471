/*
 * Popular artists with no genre, since getGenreId always returns null for fetches.
 */
package com.zentevio.fragment;

public class PopularArtistsFragment extends PopularGenreArtistsFragment {

    @Override
    protected String getGenreId() {
        return null;
    }

}
