package com.zentevio.content.paging;

import java.util.Collections;
import java.util.List;

import common.PageResult;

/** A page of content items as the NAPI clients load them. */
public class ContentPage<T> extends PageResult<T> {

    public ContentPage(List<T> items, int totalCount) {
        super(items, totalCount);
    }

    public ContentPage(List<T> items) {
        super(items);
    }

    /** A page with no items, of a list with none. */
    public static <T> ContentPage<T> empty() {
        return new ContentPage<>(Collections.<T>emptyList(), 0);
    }
}
