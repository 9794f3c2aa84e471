package com.torraria.service.network;

import com.torraria.service.network.types.error.ServerError;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns a failed call's exception into the service's error type: the error body the server sent
 * where there is one, with the message and HTTP status of the failure.
 */
public abstract class ErrorTranslator<T extends ServerError> {

    /** A failure that is no RetrofitError is handed on as an unexpected one. */
    public T getError(Throwable throwable) {
        if (throwable instanceof RetrofitError) {
            return getError((RetrofitError) throwable);
        }
        return getError(RetrofitError.unexpectedError(null, throwable));
    }

    public T getError(RetrofitError error) {
        throw new UnsupportedOperationException("This translator reads no RetrofitError", error);
    }

    /**
     * The error body as type, or the fallback when the answer carries none that parses; the
     * message and status of the failure are set on it.
     */
    protected T getErrorInstance(RetrofitError error, Class<T> type, T fallback) {
        T result = null;
        Response response = error.getResponse();
        if (response != null && response.getBody() != null) {
            try {
                result = type.cast(error.getBodyAs(type));
            } catch (RuntimeException e) {
                result = null;
            }
        }
        if (result == null) {
            result = fallback;
        }
        result.setMessage(error.getMessage());
        result.setStatus(response == null ? 0 : response.getStatus());
        return result;
    }
}
