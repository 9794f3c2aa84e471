package com.zentevio.util.shortcuts;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.zentevio.activity.ShortcutMediatorActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import common.AppConfig;

/**
 * Keeps the launcher's app shortcuts in step with the session: one per {@link Shortcut} while
 * signed in (in offline mode only those with an offline screen), none when signed out. Each opens
 * ShortcutMediatorActivity with the shortcut's name as its action.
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
            if (offline && shortcut.createOfflineModeIntent(context) == null) {
                continue;
            }
            // The mediator reports the launch and opens the shortcut's screen for the mode at that time.
            Intent intent = new Intent(context, ShortcutMediatorActivity.class).setAction(shortcut.name());
            shortcuts.add(new ShortcutInfoCompat.Builder(context, shortcut.id)
                    .setShortLabel(context.getString(shortcut.textId))
                    .setIcon(IconCompat.createWithResource(context, shortcut.iconId))
                    .setIntent(intent)
                    .build());
        }
        return shortcuts;
    }
}
