/*
 * Car-mode slideshow that fills itself from BookmarkedContentRequests instead of the parent's
 * source. It requests with the value 500 and a BookmarkedContentCallback that wraps this
 * slideshow, and the parent's display path handles the rest.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;

import common.BookmarkedContentCallback;
import common.BookmarkedContentRequests;

public class CarModeBookmarkedSlideshow extends CarModeReplaySlideshow {
    public CarModeBookmarkedSlideshow(Context context) {
        super(context);
    }

    public CarModeBookmarkedSlideshow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadContent() {
        BookmarkedContentRequests.fetch(
                getContext(),
                500,
                new BookmarkedContentCallback(this));
    }
}
