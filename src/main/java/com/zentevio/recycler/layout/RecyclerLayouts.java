package com.zentevio.recycler.layout;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list layouts the screens use: vertical lists (with a divider between rows), grids for album
 * covers and a horizontal carousel. Each call builds a new layout manager, since a layout manager
 * serves one recycler only.
 */
public final class RecyclerLayouts {

    private static final int GRID_COLUMNS = 2;

    private RecyclerLayouts() {
    }

    public static RecyclerLayout create(Context context) {
        return new RecyclerLayout(new LinearLayoutManager(context),
                new DividerItemDecoration(context, RecyclerView.VERTICAL));
    }

    public static RecyclerLayout createDefault(Context context) {
        return create(context);
    }

    public static RecyclerLayout createLayout(Context context) {
        return create(context);
    }

    public static RecyclerLayout createTrackLayout(Context context) {
        return create(context);
    }

    public static RecyclerLayout createArtistLayout(Context context) {
        return create(context);
    }

    public static RecyclerLayout createSearchLayout(Context context) {
        return create(context);
    }

    /** A plain vertical list without dividers. */
    public static RecyclerLayout createListLayoutManager(Context context) {
        return new RecyclerLayout(new LinearLayoutManager(context));
    }

    public static RecyclerLayout forAlbums(Context context) {
        return new RecyclerLayout(new GridLayoutManager(context, GRID_COLUMNS));
    }

    public static RecyclerLayout newReleases(Context context) {
        return forAlbums(context);
    }

    public static RecyclerLayout newReleasesLayout(Context context) {
        return forAlbums(context);
    }

    public static RecyclerLayout createCarouselLayout(Context context) {
        return new RecyclerLayout(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }
}
