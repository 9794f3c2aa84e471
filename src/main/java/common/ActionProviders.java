package common;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

/**
 * The action provider behind a menu item, whether set through the support library or the
 * platform; null when it has none.
 */
public final class ActionProviders {

    private ActionProviders() {
    }

    public static Object get(MenuItem item) {
        Object provider = MenuItemCompat.getActionProvider(item);
        return provider != null ? provider : item.getActionProvider();
    }
}
