package com.zentevio.playlist.builder;

import android.os.Bundle;

import com.zentevio.activity.BaseActivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.util.UiUtils;

/**
 * Base of the playlist builder's screens that pick tracks (search, top tracks of a genre): they
 * know the screen that opened them (source), report their screen view with the builder's extras,
 * and hand those extras on to the screens they open.
 */
public abstract class PlaylistBuilderBaseActivity extends BaseActivity {

    /** The screen that opened this one, as its starter put it in the intent. */
    protected String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = UiUtils.getSourceScreen(getIntent());
    }

    public abstract EventName getScreen();

    protected abstract ScreenViewEvent createScreenEvent(String source);

    /** Whether the screen offers a save of the playlist being built. */
    protected abstract boolean isSaveEnabled();

    @Override
    protected ScreenViewEvent createScreenViewEvent(String screenViewSource) {
        return createScreenEvent(screenViewSource);
    }

    @Override
    public EventName getScreenName() {
        return getScreen();
    }

    /** The builder's extras that this screen was started with (null when none). */
    protected PlaylistBuilderExtras getReportingData() {
        return PlaylistBuilderExtras.get(this);
    }
}
