package com.zentevio.util.shortcuts;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import common.AppConfig;

/**
 * Keeps the launcher's app shortcuts in step with the session: one per {@link Shortcut} while
 * signed in, the offline screen's in offline mode (where it has one), none when signed out.
 */
public final class ShortcutUtils {

    private ShortcutUtils() {
    }

    public static void createShortcuts(Context context) {
        ShortcutManagerCompat.setDynamicShortcuts(context, buildShortcuts(context, AppConfig.isOfflineMode()));
    }

    public static void refresh(Context context) {
        if (DependenciesManager.get().getLoginManager().isLoggedIn()) {
            createShortcuts(context);
        } else {
            ShortcutManagerCompat.removeAllDynamicShortcuts(context);
        }
    }

    static List<ShortcutInfoCompat> buildShortcuts(Context context, boolean offline) {
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        for (Shortcut shortcut : Shortcut.values()) {
            Intent intent = offline ? shortcut.createOfflineModeIntent(context) : shortcut.createOnlineModeIntent(context);
            if (intent == null) {
                continue;
            }
            if (intent.getAction() == null) {
                intent.setAction(Intent.ACTION_VIEW);
            }
            shortcuts.add(new ShortcutInfoCompat.Builder(context, shortcut.id)
                    .setShortLabel(context.getString(shortcut.textId))
                    .setIcon(IconCompat.createWithResource(context, shortcut.iconId))
                    .setIntent(intent)
                    .build());
        }
        return shortcuts;
    }
}
