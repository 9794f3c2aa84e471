package common;

/**
 * Screens whose views are reported by EventFactory.screenView.
 */
public enum ScreenType {
    PLAYER("player");

    public final String screenName;

    ScreenType(String screenName) {
        this.screenName = screenName;
    }
}
