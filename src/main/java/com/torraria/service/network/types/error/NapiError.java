/*
 * Turns a throwable from a network call into a ServerError carrying a message, an HTTP status and
 * whether a retry may help. getTranslator hands out an ErrorTranslator that logs the throwable and
 * passes it to getErrorInstance. getErrorInstance checks for an HTTP exception first, then the
 * service client's own exception, then I/O failures.
 */
package com.torraria.service.network.types.error;

import android.util.Log;

import com.torraria.service.network.ErrorTranslator;
import com.zentevio.napi.NapiClient;
import com.torraria.service.network.NetworkException;

import java.io.EOFException;
import java.io.IOException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

@SuppressWarnings("PMD.AccessorMethodGeneration")
public class NapiError extends ServerError {
    public final Throwable throwable;

    private NapiError(Throwable throwable) {
        this.throwable = throwable;
    }

    static NapiError fromThrowable(Throwable throwable) {
        return getErrorInstance(throwable);
    }

    private static NapiError getErrorInstance(Throwable throwable) {
        NapiError serviceError = new NapiError(throwable);

        HttpException httpException = null;

        // A NetworkException wrapping an HttpException is unwrapped here. A throwable that is
        // itself an HttpException is checked next.
        if (throwable instanceof NetworkException) {
            Throwable cause = ((NetworkException) throwable).getCause();
            if (cause instanceof HttpException) {
                httpException = (HttpException) cause;
            }
        }

        if (throwable instanceof HttpException) {
            httpException = (HttpException) throwable;
        }

        if (httpException != null) {
            serviceError.setMessage(httpException.getMessage());
            serviceError.setStatus(httpException.code());

            boolean isStatusRetryable = isRetryableStatus(httpException.code());
            // Only the gateway and unavailable statuses 502, 503 and 504 mark the error as
            // recoverable; a 404, for example, leaves it false.
            serviceError.setNetworkError(isStatusRetryable);

        } else if (throwable instanceof NapiClient.NapiException) {
            // The service client (NapiClient) carries the HTTP status in its own exception.
            serviceError.setMessage(throwable.getMessage());
            serviceError.setStatus(((NapiClient.NapiException) throwable).status);
            serviceError.setNetworkError(isRetryableStatus(((NapiClient.NapiException) throwable).status));
        } else if (throwable instanceof SSLException || throwable instanceof EOFException || throwable instanceof IOException) {
            serviceError.setMessage(throwable.getMessage());
            serviceError.setNetworkError(true);
        }

        // Any other throwable gets no message or status, so getMessage falls back to its default
        // text and isRecoverable is false.
        return serviceError;
    }

    public static ErrorTranslator getTranslator() {
        return new ErrorTranslator() {
            @Override
            public NapiError getError(Throwable throwable) {
                Log.e("","",throwable);
                return NapiError.fromThrowable(throwable);
            }
        };
    }

    private static boolean isRetryableStatus(int status) {
        return 502 == status || 503 == status || 504 == status;
    }

}
