/*
 * Debug settings screen with two toggle rows, each bound through PreferenceBinding to one settings
 * key. The keys are public constants so the code that adds to the library can read the same
 * strings.
 */
package com.zentevio.debug.settings;

import com.zentevio.settings.SettingItem;
import com.zentevio.settings.activity.BaseSettingsActivity;

import java.util.Arrays;
import java.util.List;

import preference.PreferenceBinding;

/** Debug screen: switches that make adding an album or a track to the library fail (DataService reads them). */
public class AddLibraryFailsActivity extends BaseSettingsActivity {

    /**
     * A toggle here has an effect only if the reader uses exactly this key string.
     */
    public static final String ALBUM_FAILS = "/DebugSettings/AddAlbumToLibraryFails";
    public static final String TRACK_FAILS = "/DebugSettings/AddTrackToLibraryFails";

    @Override
    protected String getScreenTitle() {
        return "Add To Library Fails";
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        // Arrays.asList gives a fixed-size list, so adding or removing rows from it would throw
        // UnsupportedOperationException.
        return Arrays.asList(
                new SettingItem.SettingItemBuilder(this).setTitle("Adding an album fails").setExtra(new PreferenceBinding(ALBUM_FAILS)).build(),
                new SettingItem.SettingItemBuilder(this).setTitle("Adding a track fails").setExtra(new PreferenceBinding(TRACK_FAILS)).build());
    }
}
