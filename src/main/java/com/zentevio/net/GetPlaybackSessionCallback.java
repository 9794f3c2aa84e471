/*
 * Playback-session callback that sends server error code VIVO_STREAM_NOT_ALLOWED to the subclass
 * hook onVivoNotAllowedToStream.
 */
package com.zentevio.net;

import com.zentevio.net.response.CreateSessionResponse;
import com.zentevio.net.response.IPlaybackServerErrorHandler;

public abstract class GetPlaybackSessionCallback extends NetworkPlaybackServerCallback<CreateSessionResponse> {

    @Override
    protected void registerErrorHandlers() {
        registerErrorHandler(VIVO_STREAM_NOT_ALLOWED, new IPlaybackServerErrorHandler() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                onVivoNotAllowedToStream();
                // Sets the flag that isErrorHandled reads. PlaybackServerDispatcherCallback still
                // calls onFailure afterwards.
                setErrorHandled(true);
            }
        });
    }

    protected abstract void onVivoNotAllowedToStream();
}
