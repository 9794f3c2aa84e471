package com.zentevio.net;

/**
 * A callback for a call whose answer nobody waits for (the player's favorite toggle: the local
 * state is already changed).
 */
public class EmptyBooleanNetworkCallback implements NetworkCallback<Boolean> {

    @Override
    public void onError(Exception exc) {
    }

    @Override
    public void onSuccess(Boolean result) {
    }
}
