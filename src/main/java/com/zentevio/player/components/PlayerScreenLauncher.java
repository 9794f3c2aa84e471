package com.zentevio.player.components;

import android.content.Context;
import android.content.Intent;

import appcontext.ContextHolder;

/**
 * Opens the full-screen player: sends the app's "show now playing" broadcast, which the
 * application's action receiver turns into the player screen (or the downloads route when
 * offline).
 */
public class PlayerScreenLauncher {

    public void launchPlayerScreen() {
        Context context = ContextHolder.get();
        Intent intent = new Intent("com.prirara.SHOW_NOWPLAYING");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
