package migration;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentevio.util.AppSettings;

import java.util.Map;
import java.util.Set;

import appcontext.ContextHolder;

/**
 * Moves the settings that older versions kept in the app's default preferences file
 * ("<package>_preferences") into the settings file the app reads now (AppSettings). A value
 * already stored in the new file is kept; the old file is emptied either way.
 */
public final class StartupMigration {

    private StartupMigration() {
    }

    public static void run() {
        Context context = ContextHolder.get();
        SharedPreferences old = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        Map<String, ?> values = old.getAll();
        if (values.isEmpty()) {
            return;
        }
        SharedPreferences current = context.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = current.edit();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            if (!current.contains(entry.getKey())) {
                put(editor, entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
        old.edit().clear().apply();
    }

    @SuppressWarnings("unchecked")
    private static void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        }
    }
}
