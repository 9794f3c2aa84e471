/*
 * Logs through the sink from LogSetup, gated by static level flags that init sets. Every public
 * method, whatever its name, ends in write, which picks one flag by priority. It uses errorEnabled
 * at ERROR and above, infoEnabled from INFO, and debugEnabled below that. init sets the debug,
 * verbose and info flags from the config, or from the build's debuggable flag when the config is
 * null, and leaves errorEnabled untouched. A null or empty tag becomes DEFAULT_TAG.
 */
package com.zentevio.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The app's log: writes to logcat under a tag. The flags tell callers whether a level is on, so they
 * can skip building a message nobody reads. Logging is on in debuggable builds and off otherwise,
 * unless the log config given to init says otherwise.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Rhapsody";

    /**
     * init rewrites all of these except the error ones. write reads only debugEnabled, infoEnabled
     * and errorEnabled.
     */
    public static boolean enabled = true;
    public static boolean ENABLED = true;
    public static boolean LOG_ENABLED = true;
    public static boolean debugEnabled = true;
    public static boolean DEBUG = true;
    public static boolean DEBUG_ENABLED = true;
    public static boolean verboseEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean INFO = true;
    public static boolean INFO_ENABLED = true;
    public static boolean errorEnabled = true;
    public static boolean ERROR = true;
    public static boolean ERROR_ENABLED = true;
    public static boolean LOG_ERRORS = true;
    public static boolean e = true;
    public static boolean c = true;

    private Logger() {
    }

    /** What the application hands to init: whether logging is on. */
    public static final class Config {
        public final boolean enabled;

        public Config(boolean enabled) {
            this.enabled = enabled;
        }

        public static Config forContext(Context context) {
            // Debuggable builds log and others don't; the FLAG_DEBUGGABLE bit of the application's
            // flags decides.
            return new Config((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    public static void init(Context context, Config config) {
        // A given config wins, and only a null config falls back to the build's debuggable flag.
        // So init(context, new Config(true)) turns logging on even in a non-debuggable build.
        boolean on = config != null ? config.enabled : Config.forContext(context).enabled;
        enabled = ENABLED = LOG_ENABLED = on;
        debugEnabled = DEBUG = DEBUG_ENABLED = verboseEnabled = on;
        infoEnabled = INFO = INFO_ENABLED = on;
        e = c = on;
        // errors are always logged
    }

    /** The tag of the calling class: its simple name. */
    public static String tag() {
        // stack[0] is this method and stack[1] is its caller, whose class name gives the tag. For
        // example, com.x.PlayerActivity$1 becomes PlayerActivity.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 1) {
            String name = stack[1].getClassName();
            name = name.substring(name.lastIndexOf('.') + 1);
            int inner = name.indexOf('$');
            // Testing inner > 0 keeps a name that starts with $ whole rather than cutting it to
            // empty.
            return inner > 0 ? name.substring(0, inner) : name;
        }
        return DEFAULT_TAG;
    }

    public static String createTag() {
        return callerTag();
    }

    public static String getTag() {
        return callerTag();
    }

    public static String getDefaultTag() {
        return DEFAULT_TAG;
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // This looks one frame deeper than tag(): stack[1] is createTag or getTag, so stack[2] is
        // their caller.
        if (stack.length > 2) {
            String name = stack[2].getClassName();
            name = name.substring(name.lastIndexOf('.') + 1);
            int inner = name.indexOf('$');
            return inner > 0 ? name.substring(0, inner) : name;
        }
        return DEFAULT_TAG;
    }

    private static void write(int priority, String tag, String message, Throwable t) {
        // Thresholds follow Log priority. WARN (5) falls under infoEnabled and VERBOSE (2) under
        // debugEnabled, so a warning is dropped whenever info is off.
        boolean on = priority >= Log.ERROR ? errorEnabled : priority >= Log.INFO ? infoEnabled : debugEnabled;
        if (!on) {
            return;
        }
        // String.valueOf turns a null message into the text "null" instead of failing.
        String text = String.valueOf(message);
        if (t != null) {
            // The throwable's stack trace is appended after a line break, so it reaches the sink
            // as one entry.
            text = text + '\n' + Log.getStackTraceString(t);
        }
        applog.LogSetup.getSink().write(priority, tag == null || tag.isEmpty() ? DEFAULT_TAG : tag, text);
    }

    // debug
    public static void debug(String message) { write(Log.DEBUG, DEFAULT_TAG, message, null); }
    /**
     * Debug and its aliases below all pass through write at DEBUG priority, so debugEnabled
     * governs them.
     */
    public static void debug(String tag, String message) { write(Log.DEBUG, tag, message, null); }
    public static void debug(String tag, String message, Throwable t) { write(Log.DEBUG, tag, message, t); }
    public static void d(String message) { debug(message); }
    public static void d(String tag, String message) { debug(tag, message); }
    public static void d(String tag, String message, Throwable t) { debug(tag, message, t); }
    public static void debugWithTag(String tag, String message) { debug(tag, message); }
    public static void logDebug(String message) { debug(message); }
    public static void log(String message) { debug(message); }
    public static void log(String tag, String message) { debug(tag, message); }
    public static void log(String tag, String message, Throwable t) { debug(tag, message, t); }
    public static void logWithTag(String tag, String message) { debug(tag, message); }
    public static void logMessage(String message) { debug(message); }
    public static void n(String message) { debug(message); }

    // info
    public static void info(String message) { write(Log.INFO, DEFAULT_TAG, message, null); }
    public static void info(String tag, String message) { write(Log.INFO, tag, message, null); }
    public static void logInfo(String message) { info(message); }

    // warnings
    public static void warn(String message) { write(Log.WARN, DEFAULT_TAG, message, null); }
    public static void warn(String tag, String message) { write(Log.WARN, tag, message, null); }
    public static void warn(String tag, String message, Throwable t) { write(Log.WARN, tag, message, t); }
    /**
     * The short warn aliases forward unchanged, and warnings obey infoEnabled rather than a
     * warning flag.
     */
    public static void w(String tag, String message) { warn(tag, message); }
    public static void w(String tag, String message, Throwable t) { warn(tag, message, t); }
    public static void k(String tag, String message) { warn(tag, message); }

    // errors
    public static void error(String message) { write(Log.ERROR, DEFAULT_TAG, message, null); }
    /**
     * Error methods obey errorEnabled, which init leaves as it was, so turning logging off in init
     * does not silence them.
     */
    public static void error(String message, Throwable t) { write(Log.ERROR, DEFAULT_TAG, message, t); }
    public static void error(String tag, String message) { write(Log.ERROR, tag, message, null); }
    public static void error(String tag, String message, Throwable t) { write(Log.ERROR, tag, message, t); }
    public static void e(String tag, String message) { error(tag, message); }
    public static void e(String tag, String message, Throwable t) { error(tag, message, t); }
    public static void errorWithTag(String tag, String message, Throwable t) { error(tag, message, t); }
    public static void logError(String message) { error(message); }
    public static void logError(String tag, String message) { error(tag, message); }
    public static void logException(String tag, String message, Throwable t) { error(tag, message, t); }
    public static void logThrowable(String message, Throwable t) { error(message, t); }
    public static void exception(String message, Throwable t) { error(message, t); }

    /** One line per request: method, url and the headers as the caller formatted them. */
    public static void logRequest(String tag, String method, String url, String headers) {
        // A null or empty headers string leaves the single line of method and url, for example GET
        // /x. Otherwise the headers follow on their own line.
        debug(tag, method + " " + url + (headers == null || headers.isEmpty() ? "" : "\n" + headers));
    }

    /** The XML answer of a server call, at debug level while verbose logging is on. */
    public static void logDocument(org.w3c.dom.Document document) {
        // This checks verboseEnabled before the costly transform, and debug then checks
        // debugEnabled too; init sets both alike.
        if (!verboseEnabled || document == null) {
            return;
        }
        try {
            java.io.StringWriter text = new java.io.StringWriter();
            // A default Transformer copies the DOM unchanged into the StringWriter, giving the XML
            // text.
            javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(
                    new javax.xml.transform.dom.DOMSource(document), new javax.xml.transform.stream.StreamResult(text));
            debug("XmlDocument", text.toString());
        } catch (javax.xml.transform.TransformerException e) {
            // A transform failure is logged at debug with its stack trace instead of being thrown
            // to the caller.
            debug("XmlDocument", "unprintable document", e);
        }
    }
}
