package errors;

import com.zentevio.util.Logger;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Handlers for subscriptions whose outcome needs no more than a log line: each error consumer
 * logs the failure; the completion handlers do nothing else.
 */
public final class ErrorHandlers {

    private static final String TAG = "ErrorHandlers";

    private ErrorHandlers() {
    }

    public static Consumer<Throwable> errorConsumer() {
        return throwable -> Logger.error(TAG, "Unhandled error: " + throwable.getMessage(), throwable);
    }

    public static Consumer<Throwable> defaultErrorHandler() {
        return errorConsumer();
    }

    public static Consumer<Throwable> defaultHandler() {
        return errorConsumer();
    }

    public static Consumer<Throwable> errorHandler() {
        return errorConsumer();
    }

    public static Consumer<Throwable> logError() {
        return errorConsumer();
    }

    public static Consumer<Throwable> logErrors() {
        return errorConsumer();
    }

    public static Action completeHandler() {
        return () -> Logger.debug(TAG, "Completed");
    }

    /**
     * Subscribes to a Completable whose result nobody waits for; a failure is logged.
     */
    public static CompletableObserver completableObserver() {
        return new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(TAG, "Unhandled error: " + e.getMessage(), e);
            }
        };
    }
}
