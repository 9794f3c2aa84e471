package com.zentevio.mymusic.albums;

import android.view.Menu;
import android.view.SubMenu;

import com.prirara.torraria.R;
import com.zentevio.util.AppSettings;

/**
 * The filter of the downloaded albums (the downloads' albums menu): every album that a downloaded
 * track belongs to, or only the albums downloaded whole. The choice is kept in the settings and
 * MyAlbumsAdapter reads it at each load.
 */
class AlbumFilter {

    private static final String KEY = "/Settings/AlbumFilterCompleteOnly";

    /** Only the albums downloaded whole. */
    static boolean isCompleteOnly() {
        return AppSettings.getBoolean(KEY);
    }

    /** Fills the filter's submenu with both choices, the current one checked. */
    void populate(SubMenu menu) {
        menu.clear();
        menu.add(Menu.NONE, R.id.album_filter_all, Menu.NONE, R.string.album_filter_all).setChecked(!isCompleteOnly());
        menu.add(Menu.NONE, R.id.album_filter_complete, Menu.NONE, R.string.album_filter_complete).setChecked(isCompleteOnly());
        menu.setGroupCheckable(Menu.NONE, true, true);
    }

    /** Keeps the chosen filter; false for an item that isn't one of the filter's. */
    boolean onItemSelected(int itemId) {
        if (itemId != R.id.album_filter_all && itemId != R.id.album_filter_complete) {
            return false;
        }
        AppSettings.putBoolean(KEY, itemId == R.id.album_filter_complete);
        return true;
    }
}
