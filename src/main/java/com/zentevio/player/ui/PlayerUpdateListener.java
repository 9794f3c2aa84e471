/*
 * Callbacks for player events delivered through PlayerUpdateReceiver. Default gives empty bodies
 * so implementers override only the events they need, and EMPTY is a shared no-op instance that
 * the receiver uses when it is given a null listener.
 */
package com.zentevio.player.ui;

public interface PlayerUpdateListener {
    void onPlayerStateChanged(int newState);
    void onTrackChanged();
    void onPreviousButtonChanged();
    void onNextButtonChanged();
    void onUpdateProgressBar();
    void onSwitchingToEndless();

    class Default implements PlayerUpdateListener {
        @Override
        public void onPlayerStateChanged(int newState) {

        }

        @Override
        public void onTrackChanged() {

        }

        @Override
        public void onPreviousButtonChanged() {

        }

        @Override
        public void onNextButtonChanged() {

        }

        @Override
        public void onUpdateProgressBar() {

        }

        @Override
        public void onSwitchingToEndless() {

        }
    }

    PlayerUpdateListener EMPTY = new Default();
}
