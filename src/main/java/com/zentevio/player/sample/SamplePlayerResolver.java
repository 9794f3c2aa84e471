/*
 * Holds two SamplePlayers and a flag that picks which one is current. switchPlayers flips the
 * flag, so the former next player becomes current without either being recreated.
 */
package com.zentevio.player.sample;

public class SamplePlayerResolver {

    private final SamplePlayer firstPlayer = new SamplePlayer();
    private final SamplePlayer secondPlayer = new SamplePlayer();
    private boolean isFirstPlayerCurrent = true;

    public SamplePlayer getCurrentPlayer() {
        return isFirstPlayerCurrent ? firstPlayer : secondPlayer;
    }

    public SamplePlayer getNextPlayer() {
        return isFirstPlayerCurrent ? secondPlayer : firstPlayer;
    }

    public void switchPlayers() {
        isFirstPlayerCurrent = !isFirstPlayerCurrent;
    }
}
