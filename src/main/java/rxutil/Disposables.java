package rxutil;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Disposes a subscription that may be absent or already disposed.
 */
public final class Disposables {

    private Disposables() {
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
