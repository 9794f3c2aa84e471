/*
 * Base class for handlers that turn a request's response into a typed result and deliver it, or an
 * error, to a NetworkCallback on the main thread. Given a stream, handle wakes threads waiting on
 * the data service's monitor, parses the stream with the subclass's onSuccess and closes the
 * stream afterwards. Given a null stream, it instead reads the value ConnectionManager cached
 * under the request id.
 */
package com.zentevio.net;

import com.zentevio.RhapsodyApplication;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.IOException;

import com.zentevio.util.Logger;

/**
 * A handler is used to parse the request response into a desired object.
 *
 */
public abstract class DataServiceHandler<Result> {

    private static final String TAG = Logger.getTag();

    public abstract Result onSuccess(IRequestor.InputStreamWithOtherData out) throws Exception;


    /**
     * Hook to transform an exception before it reaches the callback; the default passes it through
     * unchanged.
     */
    protected Exception onError(Exception e) {
        return e;
    }
    
    /**
     * Parses the response (or reads the cached result) and delivers it to the callback on the
     * main thread.
     */
    public final Result handle(final String uniqueId,
                               final IRequestor.InputStreamWithOtherData out,
                               final NetworkCallback<Result> networkCallback) {
        Result localOut = null;
        CacheObject cacheObject;
        if (out != null) {
            try {
                DataService dataService = DependenciesManager.get().getDataService();
                // notifyAll needs the data service's monitor, so the lock is taken only around
                // that call.
                synchronized(dataService) {
                    dataService.notifyAll();
                }
                final Result runnableOut = onSuccess(out);
                localOut = runnableOut;
                Runnable successRunnable = new Runnable() {
                    @Override
                    public void run() {
                        networkCallback.onSuccess(runnableOut);
                    }
                };
                deliver(successRunnable);
            } catch (final Exception e) {
                Runnable errorRunnable = new Runnable() {
                    @Override
                    public void run() {
                        networkCallback.onError(onError(e));
                    }
                };
                deliver(errorRunnable);

            } finally {
                try {
                    if (out.getInputStream() != null)
                        out.getInputStream().close();
                } catch (IOException e) {
                    if (Logger.enabled) {
                        Logger.w(TAG, "IOException " + e);
                    }
                }
            }
        } else {
            cacheObject = ConnectionManager.getInstance().getFromResultsCache(uniqueId);
            if (cacheObject != null) {
                final CachePolicy cachePolicy = cacheObject.getCachePolicy();
                // Only values held under CacheNothingPolicy or CacheMemoryPolicy are delivered;
                // for any other policy the callback is not called and null is returned.
                if (cachePolicy instanceof CacheNothingPolicy || cachePolicy instanceof CacheMemoryPolicy) {
                    final Object loadedData = cacheObject.getData();
                    Runnable cachedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            networkCallback.onSuccess((Result) loadedData);
                        }
                    };
                    deliver(cachedRunnable);
                    localOut = (Result) loadedData;
                }
            } else {
                // No cached entry: the callback still gets onSuccess, with null.
                Runnable emptyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        networkCallback.onSuccess(null);
                    }
                };
                deliver(emptyRunnable);
            }
        }
        return localOut;
    }

    private static void deliver(Runnable callback) {
        // Posts to the main thread through the application instance, or runs inline on the calling
        // thread when none exists.
        final RhapsodyApplication app = RhapsodyApplication.getInstance();
        if (app != null) {
            app.runOnMainThread(callback);
        } else {
            callback.run();
        }
    }
}
