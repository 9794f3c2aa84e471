package com.zentevio.navigation;

import android.content.Context;
import android.content.Intent;

import com.zentevio.util.UiUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * Opens the app's top-level sections and remembers which one is open, so the bottom navigation can
 * mark it. A section's screen is named by its class, so that a section whose screen is absent from
 * this build leaves the others working; a section with no screen opens nothing.
 */
public class AppNavigator {

    private static final Map<AppSection, String> SCREENS = new EnumMap<>(AppSection.class);

    static {
        SCREENS.put(AppSection.HOME, "com.zentevio.home.HomeActivity");
        SCREENS.put(AppSection.BROWSE, "com.zentevio.activity.BrowseGenresActivity");
        SCREENS.put(AppSection.SEARCH, "com.zentevio.search.MultiCategorySearchActivity");
        SCREENS.put(AppSection.EXPLORE, "com.zentevio.explore.ExploreActivity");
        SCREENS.put(AppSection.FEATURED, "com.zentevio.activity.EditorialPostsActivity");
        SCREENS.put(AppSection.MY_MUSIC, "com.zentevio.mymusic.MyMusicActivity");
        SCREENS.put(AppSection.FAVORITES, "com.zentevio.activity.MyFavoritesActivity");
        SCREENS.put(AppSection.RADIO, "com.zentevio.activity.radio.RadioHubActivity");
        SCREENS.put(AppSection.MY_STATIONS, "com.zentevio.activity.radio.MyStationsActivity");
    }

    private AppSection currentSection = AppSection.HOME;

    public AppSection getCurrentSection() {
        return currentSection;
    }

    /** The home is shown (the radio tier home, on each return to it): it is the open section. */
    public void navigateHome() {
        currentSection = AppSection.HOME;
    }

    /** A section's screen is shown, however it was opened (a home row, a link): it is the open section. */
    public void showSection(AppSection section) {
        currentSection = section;
    }

    public void openSection(Context context, AppSection section, String source) {
        String screen = SCREENS.get(section);
        if (screen == null) {
            return;
        }
        currentSection = section;
        Intent intent = new Intent().setClassName(context, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        UiUtils.putEventSource(intent, source);
        context.startActivity(intent);
    }
}
