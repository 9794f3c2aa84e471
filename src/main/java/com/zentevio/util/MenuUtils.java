package com.zentevio.util;

import android.view.Menu;
import android.view.MenuItem;

/** Menu helpers. */
public final class MenuUtils {

    private MenuUtils() {
    }

    /** Shows or hides the menu's item with the id, when the menu has it. */
    public static void setItemVisible(Menu menu, int itemId, boolean visible) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }
}
