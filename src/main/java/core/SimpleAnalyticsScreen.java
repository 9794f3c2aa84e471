package core;

import com.zentevio.reporting.event.screen.Screen;

/** An analytics screen that is just its screen name. */
public class SimpleAnalyticsScreen implements AnalyticsScreen {

    private final Screen screen;

    public SimpleAnalyticsScreen(Screen screen) {
        this.screen = screen;
    }

    @Override
    public Screen getScreen() {
        return screen;
    }
}
