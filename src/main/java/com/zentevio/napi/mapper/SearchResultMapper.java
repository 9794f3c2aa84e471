package com.zentevio.napi.mapper;

import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;

import java.util.ArrayList;
import java.util.List;

/** Turns a search's answer into a page of a content list. */
public final class SearchResultMapper {

    private SearchResultMapper() {
    }

    /** The tracks of one page of results, with the search's total count. */
    public static ContentPage<Track> fromTracks(List<Track> tracks, int totalCount) {
        return new ContentPage<>(new ArrayList<>(tracks), totalCount);
    }

    /** A list that is whole: its total is its size. */
    public static <T> ContentPage<T> fromList(List<T> items) {
        return new ContentPage<>(items, items.size());
    }
}
