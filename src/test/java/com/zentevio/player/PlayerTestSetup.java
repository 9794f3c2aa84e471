package com.zentevio.player;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The app's player with an album queued and paused (the catalog's tracks are short, so only the test moves the
 * player on), signed in as Ada.
 */
public final class PlayerTestSetup {

    private PlayerTestSetup() {
    }

    public static PlayerController queueAlbumPaused(StubServerRule server, String albumId, int tracks) throws Exception {
        server.signInAsAda();
        PlayerController player = DependenciesManager.get().getPlayer();
        player.play(PlaybackRequest.withBuilder(PlayContextFactory.create(PlayContext.Type.ALBUM, albumId, false))
                .playWhenReady(false).build());
        ScreenText.waitFor(() -> player.getNumOfTracks() >= tracks);
        return player;
    }
}
