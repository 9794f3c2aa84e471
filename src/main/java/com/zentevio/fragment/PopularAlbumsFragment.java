/*
 * Popular albums with no genre: getGenreId returns null, so every fetch passes a null genre, and
 * rows report Screen.POPULAR.
 */
package com.zentevio.fragment;

import com.zentevio.reporting.event.screen.Screen;

public class PopularAlbumsFragment extends PopularGenreAlbumsFragment {

    @Override
    protected String getGenreId() {
        return null;
    }

    @Override
    protected Screen getReportingScreen() {
        return Screen.POPULAR;
    }
}
