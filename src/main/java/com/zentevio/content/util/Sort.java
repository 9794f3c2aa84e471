package com.zentevio.content.util;

import com.torraria.service.network.types.PlaylistSortType;

/**
 * How the member's lists are sorted: newest first, or by name.
 */
public enum Sort {
    DATE,
    ALPHA;

    /** The service's sort of the member's playlists for this sort. */
    public static PlaylistSortType toPlaylistSortType(Sort sort) {
        return sort == ALPHA ? PlaylistSortType.ALPHA_ASC : PlaylistSortType.DATE_MODIFIED;
    }
}
