package core;

import com.zentevio.reporting.event.screen.Screen;

/** A screen as the analytics report its views (common.Analytics.trackScreen). */
public interface AnalyticsScreen {
    Screen getScreen();
}
