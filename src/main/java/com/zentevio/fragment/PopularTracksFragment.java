package com.zentevio.fragment;

import common.ScreenName;
import common.TitleFormatter;

public class PopularTracksFragment extends PopularGenreTracksFragment {

    /**
     * Reads no arguments, so genreId and genreName stay null for fetches and for the filter.
     */
    @Override
    protected void populateList() {
    }

    @Override
    protected ScreenName resetAdapter() {
        return ScreenName.POPULAR;
    }

    @Override
    public String getContextId() {
        // The title uses a fixed string and not the genre name.
        return TitleFormatter.format(getActivity(), getString(2131232024));
    }
}
