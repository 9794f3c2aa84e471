package com.zentevio.util;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.content.util.Sort;

/**
 * The sort that the member chose for the playlists, kept in the settings.
 */
public final class SortSettings {

    private static final String KEY = "/Settings/PlaylistSort";

    private SortSettings() {
    }

    public static Sort getSort() {
        String sort = AppSettings.getString(KEY);
        return sort == null ? Sort.DATE : Sort.valueOf(sort);
    }

    public static void setSort(Sort sort) {
        AppSettings.putString(KEY, sort.name());
    }

    public static PlaylistSortType getPlaylistSortType() {
        return Sort.toPlaylistSortType(getSort());
    }
}
