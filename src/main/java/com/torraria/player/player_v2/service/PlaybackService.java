package com.torraria.player.player_v2.service;

import android.content.Context;
import android.content.Intent;

import com.torraria.player.TorrariaPlaybackService;

/**
 * The app's entry points to the playback service (com.torraria.player.TorrariaPlaybackService),
 * which holds the media session and the media browser that Android Auto uses.
 */
public class PlaybackService {

    /**
     * The environment's playback configuration, set by the application at start.
     */
    public static Object playbackConfig;

    /**
     * Puts the media session into the error state with the given message.
     */
    public static void setMediaSessionError(Context context, String message) {
        Intent intent = new Intent(context, TorrariaPlaybackService.class);
        intent.putExtra("com.torraria.player.COMMAND", "external_error");
        intent.putExtra("com.torraria.player.ERROR_WHAT", message);
        context.startService(intent);
    }

    /**
     * Tells the connected media browsers that the children of parentId changed.
     */
    public static void notifyChildrenChanged(Context context, String parentId) {
        TorrariaPlaybackService.notifyBrowserChildrenChanged(parentId);
    }
}
