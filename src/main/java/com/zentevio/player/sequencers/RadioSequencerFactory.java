/*
 * Builds a RadioSequencer from the given player controller and play context; every call returns a
 * new instance.
 */
package com.zentevio.player.sequencers;

import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;

public class RadioSequencerFactory {
    public RadioSequencer create(
            PlayerController playerController,
            PlayContext playContext
    ) {
        return new RadioSequencer(playerController, playContext);
    }
}
