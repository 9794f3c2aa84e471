package com.zentevio.util;

import android.os.Handler;
import android.os.Looper;

import com.zentevio.net.ServerEnvironment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Compares the device's clock with the service's: the Date header of an answer from the service's
 * address. The clock is out of sync when the two differ by more than five minutes (signed
 * requests and OAuth token expiry go by the device's clock).
 */
public final class TimeSyncChecker {

    static final long ALLOWED_DIFFERENCE_MILLIS = TimeUnit.MINUTES.toMillis(5);

    /** Answered on the main thread, once. */
    public interface Listener {
        void onError(Exception exception, String errorMessage);

        void onTimeInSync();

        void onTimeOutOfSync(String reason);
    }

    private TimeSyncChecker() {
    }

    public static void checkTimeSync(final Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Request request = new Request.Builder().url(ServerEnvironment.getNapiBaseUrl()).head().build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                Date serverTime = response.headers().getDate("Date");
                if (serverTime == null) {
                    throw new java.io.IOException("No server time in the answer");
                }
                long difference = System.currentTimeMillis() - serverTime.getTime();
                if (Math.abs(difference) > ALLOWED_DIFFERENCE_MILLIS) {
                    String reason = "the device's clock is " + TimeUnit.MILLISECONDS.toSeconds(difference)
                            + " s off the server's";
                    main.post(() -> listener.onTimeOutOfSync(reason));
                } else {
                    main.post(listener::onTimeInSync);
                }
            } catch (Exception e) {
                main.post(() -> listener.onError(e, e.getMessage()));
            }
        }, "TimeSyncChecker").start();
    }
}
