/*
 * Base for playback-server callbacks that keeps a per-instance map from server error codes to
 * handlers, filled by the subclass's registerErrorHandlers during construction.
 * PlaybackServerDispatcherCallback calls triggerErrorHandler with the code from a failed response,
 * which runs the matching handler if there is one. Handlers may set the errorHandled flag that
 * subclasses read through isErrorHandled.
 */
package com.zentevio.net;

import android.util.SparseArray;

import com.zentevio.net.response.IPlaybackServerErrorHandler;
import com.zentevio.net.response.PlaybackServerResponse;

/**
 * Common network callbacks for playback server calls, dispatching error codes to registered handlers.
 */
public abstract class NetworkPlaybackServerCallback<T extends PlaybackServerResponse> implements NetworkCallback<T> {
    public static final int USER_NOT_ALLOWED_TO_STREAM = 1005;
    public static final int USER_ATTEMPTED_ACCESS_TO_FORBIDDEN_RESOURCE = 1006;
    public static final int SESSION_IS_EXPIRED = 1007;
    public static final int NO_PLAYS_REMAINING = 1008;
    public static final int TRACK_NOT_IN_FAVORITES = 1009;
    static final int DEVICE_NOT_REGISTERED = 1010;
    static final int USER_NOT_AUTHORIZED = 1001;

    public static final int NO_ON_DEMAND_PLAYBACK = 1014;
    public static final int NO_ON_DEMAND_WITH_RADIO_PLAYBACK = 1013;
    public static final int NO_ON_DEMAND_WITH_BASICRADIO_PLAYBACK = 1012;
    
    public static final int VIVO_STREAM_NOT_ALLOWED = 1018;

    public static final int SESSION_IS_EXPIRED_ANOTHER_DEVICE = 1015;

    public static final int UNKNOWN_RESOURCE = 2007;

    /**
     * Created lazily on the first registration, so it stays null when nothing was registered;
     * triggerErrorHandler checks for that.
     */
    private SparseArray<IPlaybackServerErrorHandler> errorHandlerArray;
    /**
     * This class never resets it, so once a handler sets it to true it stays true for later errors
     * on the same instance.
     */
    private boolean errorHandled = false;

    public NetworkPlaybackServerCallback() {
        // Runs in the base constructor before subclass field initializers, so overriding
        // implementations must not depend on subclass fields.
        registerErrorHandlers();
    }

    protected boolean isErrorHandled(){
        return errorHandled;
    }

    protected void setErrorHandled(boolean handledResult){
        this.errorHandled = handledResult;
    }

    public void triggerErrorHandler(int errorCode, String errorMessage){
        if (errorHandlerArray != null) {
            // SparseArray.get returns null for an unregistered code (for example 2007 when only
            // 1018 is registered), so nothing runs.
            IPlaybackServerErrorHandler playbackServerErrorHandler = errorHandlerArray.get(errorCode);
            if (playbackServerErrorHandler != null){
                playbackServerErrorHandler.onError(errorCode, errorMessage);
            }
        }
    }

    public void registerErrorHandler(int errorCode, IPlaybackServerErrorHandler playbackServerErrorHandler){
        if (errorHandlerArray == null) {
            errorHandlerArray = new SparseArray<>();
        }
        // A second registration for the same code replaces the earlier handler.
        errorHandlerArray.put(errorCode, playbackServerErrorHandler);
    }

    public abstract void onFailure(int errorCode, String errorMessage);

    /**
     * Callbacks need to override this method with their own error callbacks.
     */
    protected abstract void registerErrorHandlers();
}
