package app;

/**
 * The onboarding screens, by the name that their events carry.
 */
public enum ScreenName {
    ONBOARDING_WELCOME("onboardingWelcome"),
    ONBOARDING_FAVORITE_GENRES("onboardingFavoriteGenres"),
    ONBOARDING_FAVORITE_ARTISTS("onboardingFavoriteArtists"),
    ONBOARDING_START_PLAYING("onboardingStartPlaying");

    public final String screenName;

    ScreenName(String screenName) {
        this.screenName = screenName;
    }
}
