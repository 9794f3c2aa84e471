package common;

import android.util.Log;

import com.zentevio.net.NetworkCallback;

/**
 * The end of a load: the content, or the error that stopped it. A load callback is a network
 * callback too, so loads hand it on to the network layer as it is. Subclasses take errors in
 * onError or in onFailure; one that takes neither has its errors logged.
 */
public abstract class LoadCallback<T> implements NetworkCallback<T> {

    private static final String TAG = "LoadCallback";

    @Override
    public abstract void onSuccess(T result);

    @Override
    public void onError(Exception error) {
        onFailure(error);
    }

    public void onLoaded(T result) {
        onSuccess(result);
    }

    public void onFailure(Exception error) {
        Log.w(TAG, "load failed", error);
    }
}
