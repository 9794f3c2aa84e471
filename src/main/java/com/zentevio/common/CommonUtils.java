package com.zentevio.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The empty lists' actions: open the popular tracks or artists (the popular pager's Tracks and
 * Artists tabs) or the explore screen.
 */
public final class CommonUtils {

    private static final String POPULAR_SCREEN = "com.zentevio.activity.PopularPagerActivity";
    private static final String EXPLORE_SCREEN = "com.zentevio.explore.ExploreActivity";
    /** The popular pager's tab to show (FragmentPagerActivity's position extra). */
    private static final String EXTRA_POSITION = "com.prirara.fragment.FragmentPagerActivity.POSITION";
    private static final int POPULAR_TRACKS_TAB = 0;
    private static final int POPULAR_ARTISTS_TAB = 2;

    private CommonUtils() {
    }

    public static View.OnClickListener getPopularTracksAction() {
        return view -> openPopular(view.getContext(), POPULAR_TRACKS_TAB);
    }

    public static View.OnClickListener getPopularArtistsAction() {
        return view -> openPopular(view.getContext(), POPULAR_ARTISTS_TAB);
    }

    public static View.OnClickListener getExploreAction() {
        return view -> view.getContext().startActivity(new Intent().setClassName(view.getContext(), EXPLORE_SCREEN));
    }

    private static void openPopular(Context context, int tab) {
        context.startActivity(new Intent().setClassName(context, POPULAR_SCREEN).putExtra(EXTRA_POSITION, tab));
    }
}
