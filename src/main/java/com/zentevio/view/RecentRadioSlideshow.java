/*
 * Slideshow of recently played radio stations: each load shows the loading state and asks the
 * content manager for up to 10 of them from offset 0, with a callback built on this slideshow
 * receiving the result.
 */
package com.zentevio.view;

import android.content.Context;

import common.RecentStationsCallback;
import common.ContentManager;

/**
 * Slide show of recent played radio stations.
 * 
 */
public class RecentRadioSlideshow extends ContentSlideshow {

    public RecentRadioSlideshow(final Context context, final SlideshowListener listener) {
        super(context);
        setContentSlideshowListener(listener);
    }

    @Override
    public void loadContent() {
        setLoading();
        ContentManager.getInstance().fetchRecentStations(0, 10, true, new RecentStationsCallback(this));
    }
}
