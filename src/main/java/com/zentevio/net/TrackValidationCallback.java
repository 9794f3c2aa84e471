/*
 * Track-validation callback that routes three server error codes (device not registered, user not
 * authorized, track not in favorites) to abstract hooks the subclass implements.
 */
package com.zentevio.net;

import com.zentevio.net.response.IPlaybackServerErrorHandler;
import com.zentevio.net.response.TrackValidationResponse;

public abstract class TrackValidationCallback extends NetworkPlaybackServerCallback<TrackValidationResponse> {
    @Override
    protected void registerErrorHandlers() {
        // These handlers do not call setErrorHandled, so isErrorHandled keeps its earlier value,
        // and the dispatcher still calls onFailure after each hook.
        registerErrorHandler(DEVICE_NOT_REGISTERED, new IPlaybackServerErrorHandler() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                onDeviceNotRegistered();
            }
        });
        registerErrorHandler(USER_NOT_AUTHORIZED, new IPlaybackServerErrorHandler() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                onUserNotAuthorized();
            }
        });
        registerErrorHandler(TRACK_NOT_IN_FAVORITES, new IPlaybackServerErrorHandler() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                onTrackNotInFavorites();
            }
        });
    }

    public abstract void onDeviceNotRegistered();

    public abstract void onUserNotAuthorized();

    public abstract void onTrackNotInFavorites();
}
