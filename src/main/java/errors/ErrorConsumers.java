package errors;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error consumers for subscriptions whose failure needs no more than a log line (the same
 * handler as ErrorHandlers.errorConsumer).
 */
public final class ErrorConsumers {

    private ErrorConsumers() {
    }

    public static Consumer<Throwable> defaultConsumer() {
        return ErrorHandlers.errorConsumer();
    }
}
