package com.zentevio.playlist;

import com.zentevio.content.Playlist2;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Plays a whole playlist on the app's player from its first track (the sampler and tag screens'
 * play buttons). The callers name their screen; the player reports the play from its play context.
 */
public class PlaylistPlayer {

    private static PlaylistPlayer instance;

    public static synchronized PlaylistPlayer getInstance() {
        if (instance == null) {
            instance = new PlaylistPlayer();
        }
        return instance;
    }

    public void play(Playlist2 playlist, Screen screen) {
        play(playlist, screen.screenName);
    }

    public void play(Playlist2 playlist, String screenName) {
        DependenciesManager.get().getPlayerController().play(PlayContextFactory.createPlaylistPlayContext(playlist, false));
    }
}
