/*
 * Popular tracks across all genres: readArguments does nothing, so genreId and genreName stay
 * null, and the title comes from a fixed string resource.
 */
package com.zentevio.fragment;

import com.zentevio.reporting.event.screen.Screen;
import common.TitleFormatter;

public class PopularTracksFragment extends PopularGenreTracksFragment {

    @Override
    protected void readArguments() {
    }

    @Override
    protected Screen getReportingScreen() {
        // Reports rows and playback under Screen.POPULAR instead of the genre screen.
        return Screen.POPULAR;
    }

    @Override
    public String getTitle() {
        return TitleFormatter.format(getActivity(), getString(2131232024));
    }
}
