package com.zentevio.player.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.torraria.player.PlaybackController;
import com.torraria.player.TorrariaPlaybackService;
import com.torraria.player.player_v2.model.PlayerState;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.player.MediaArtLoader;
import com.zentevio.player.PlayerController;
import com.zentevio.util.dependencies.DependenciesManager;

import player.PlayerEventListener;

/**
 * Joins the app's player to the playback service's media session: the service makes its bridge
 * (TorrariaPlaybackServiceBridge, with TorrariaMediaSessionCallback as the session's callback) from
 * here, and the service is started for it whenever the player starts playing, so the session, its
 * notification and the media buttons follow and control the app's player. Its media browser
 * (Android Auto) browses the app's content through TorrariaMediaBrowserProvider.
 */
public final class AppPlayerSession {

    private AppPlayerSession() {
    }

    public static void join(PlayerController playerController) {
        PlaybackController.browserDelegate = new TorrariaMediaBrowserProvider();
        TorrariaPlaybackService.setAppPlayerBridges(() -> new TorrariaPlaybackServiceBridge(
                playerController,
                new MediaArtLoader(),
                PlaybackController.browserDelegate,
                new TorrariaMediaSessionCallback(playerController, new VoiceSearchHandler(
                        ServiceRegistry.getSearchService(),
                        DependenciesManager.get().getOfflineLibrary(),
                        DependenciesManager.get().getOfflineStatusManager()))));
        playerController.addListener(new PlayerEventListener() {
            @Override
            public void onPlayerStateChanged(@NonNull PlayerState playerState) {
                if (playerState == PlayerState.PLAYING) {
                    Context app = DependenciesManager.get().getApplicationContext();
                    app.startService(new Intent(app, TorrariaPlaybackService.class)
                            .putExtra("com.torraria.player.COMMAND", "app_player"));
                }
            }
        });
    }
}
