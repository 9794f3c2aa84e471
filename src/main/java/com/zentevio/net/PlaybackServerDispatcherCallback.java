/*
 * Sits between the network layer and a NetworkPlaybackServerCallback. It turns a null or
 * unsuccessful PlaybackServerResponse into error-handler dispatch followed by onFailure, and
 * passes successful responses and exceptions straight through.
 */
package com.zentevio.net;

import com.zentevio.net.response.PlaybackServerResponse;

public class PlaybackServerDispatcherCallback<T extends PlaybackServerResponse> implements NetworkCallback<T> {
    /**
     * Local code for a null response; its handler, registered in the constructor, only marks the
     * error handled.
     */
    private static final int ERROR_DATA_NULL = -1;

    NetworkPlaybackServerCallback<T> callback;

    public PlaybackServerDispatcherCallback(NetworkPlaybackServerCallback<T> callback) {
        this.callback = callback;
        callback.registerErrorHandler(ERROR_DATA_NULL, (i, s) -> callback.setErrorHandled(true));
    }

    @Override
    public void onSuccess(T response) {
        if (response == null) {
        	handleErrorData(ERROR_DATA_NULL, "PlaybackServerResponse returned Data object is NULL.");
        }else {
            if (response.isSucceed()){
                callback.onSuccess(response);
            }else {
            	handleErrorData(response.getErrorCode(), response.getErrorDesc());
            }
        }
    }

    private void handleErrorData(int errorCode, String errorMessage) {
        // The finally makes onFailure run even if the handler throws. For example, code 1018 runs
        // onVivoNotAllowedToStream, then onFailure(1018, desc).
        try{
        	callback.triggerErrorHandler(errorCode, errorMessage);
        }finally{
        	callback.onFailure(errorCode, errorMessage);
        }
    }

    @Override
    public void onError(Exception e) {
        callback.onError(e);
    }
}
