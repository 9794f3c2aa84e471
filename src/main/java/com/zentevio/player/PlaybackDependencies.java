package com.zentevio.player;

import com.zentevio.player.storage.StoragePlaybackResumer;

/**
 * The parts that serve the app's player beside it (its playback kept to be resumed).
 */
public class PlaybackDependencies {

    private final StoragePlaybackResumer storagePlaybackResumer;

    public PlaybackDependencies(PlayerController playerController) {
        storagePlaybackResumer = new StoragePlaybackResumer(playerController);
    }

    public StoragePlaybackResumer getStoragePlaybackResumer() {
        return storagePlaybackResumer;
    }
}
