package network;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The network layer's setup: the application context and the client's keys that requests carry,
 * the debug switches (a forced failure for testing error screens) and the date formats of the
 * service's answers.
 */
public final class NetworkFailureFlags {

    /** The format of the dates in NAPI answers ("2015-03-10T00:00:00.000Z"). */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String DATE_TIME_WITH_OFFSET = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";

    /** When set, requests fail as if the network were down: for testing the error screens. */
    public static boolean forceFailure;

    private static Context context;
    private static String apiKey;
    private static String appKey;
    private static String environmentKey;
    private static boolean debug;
    private static Object eventProvider;

    private NetworkFailureFlags() {
    }

    public static void init(Context appContext, String apiKey, String appKey, String environmentKey) {
        NetworkFailureFlags.context = appContext.getApplicationContext();
        NetworkFailureFlags.apiKey = apiKey;
        NetworkFailureFlags.appKey = appKey;
        NetworkFailureFlags.environmentKey = environmentKey;
    }

    public static Context getContext() {
        return context;
    }

    /** The client id that the OAuth server knows this app by. */
    public static String getAppId() {
        return apiKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getEnvironmentKey() {
        return environmentKey;
    }

    public static void setDebug(boolean debug) {
        NetworkFailureFlags.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** The receiver of the network layer's events (failures, retries) for reporting. */
    public static void setEventProvider(Object provider) {
        eventProvider = provider;
    }

    public static Object getEventProvider() {
        return eventProvider;
    }

    /** A time as the metering service writes it: local time with its offset from UTC. */
    public static String formatDateTimeWithOffset(long timeUtcMs) {
        return new SimpleDateFormat(DATE_TIME_WITH_OFFSET, Locale.US).format(new Date(timeUtcMs));
    }
}
