package com.zentevio.explore;

import android.content.Context;
import android.view.View;

import com.zentevio.content.Album;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.spotlight.SpotlightPagerAdapter;
import com.zentevio.util.dependencies.DependenciesManager;

import navigation.AlbumNavigator;

/**
 * A slideshow page of a featured album: a tap opens the album, the play button opens it playing;
 * each reports its event with the slide's screen name as the album screen's source.
 */
public class FeaturedContentItem extends SpotlightPagerAdapter.ContentSlide {

    private final Context context;
    private final Album album;
    private final ScreenEvent.ReportingEvent playEvent;
    private final ScreenEvent.ReportingEvent viewEvent;
    private final String screenName;

    public FeaturedContentItem(Context context, Album album, ScreenEvent.ReportingEvent playEvent,
                               ScreenEvent.ReportingEvent viewEvent, String screenName) {
        super(album);
        this.context = context;
        this.album = album;
        this.playEvent = playEvent;
        this.viewEvent = viewEvent;
        this.screenName = screenName;
    }

    @Override
    protected String getSubtitle() {
        return album.getArtistName();
    }

    @Override
    protected void open(View view) {
        DependenciesManager.get().getEventReporter().report(viewEvent);
        AlbumNavigator.open(context, album, false, false, screenName);
    }

    @Override
    protected void play(View view) {
        DependenciesManager.get().getEventReporter().report(playEvent);
        AlbumNavigator.play(context, album, false, false, screenName);
    }
}
