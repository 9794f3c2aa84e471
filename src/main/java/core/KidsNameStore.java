/*
 * Keeps the kids-mode name in the app-private "kids_mode" preferences under one key: saveName
 * writes it, getName reads it back, and hasName tells whether one is set.
 */
package core;

import android.content.Context;
import android.text.TextUtils;

/**
 * The name that kids mode greets the child with, kept on the device.
 */
public final class KidsNameStore {

    static final String PREFS = "kids_mode";
    static final String KEY_NAME = "kidsName";

    private KidsNameStore() {
    }

    public static void saveName(Context context, String name) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_NAME, name).apply();
    }

    public static String getName(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_NAME, null);
    }

    public static boolean hasName(Context context) {
        // Both null and an empty string count as no name.
        return !TextUtils.isEmpty(getName(context));
    }
}
