/*
 * Holds two layers of settings. Each copy owns its map of caller properties. The Shared object,
 * with protected properties, registration flags, context and operation queue, is the same for a
 * config and all its clones. Every read or write of Shared's protected properties and registration
 * flags locks that object. The constructor fills in defaults and makes the new config the default
 * one.
 */
package com.ixdavan.mmid.MobileSDK;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashMap;

/**
 * The recognition SDK's configuration: the caller's properties (copied with each operation) and the
 * SDK's own state shared by all copies: the webservices address, the registered user, the
 * registration flags and the operation queue. The last one created is the default config.
 */
public class GNConfig implements Cloneable {

    /**
     * Replaced by every constructor call, so the config built last is the default; clones don't
     * change it.
     */
    private static GNConfig defaultConfig;

    /** The state that every copy of one config shares. */
    private static final class Shared {
        final HashMap<String, String> protectedProperties = new HashMap<String, String>();
        GNOperationQueue opQueue;
        Context context;
        boolean registerResultPending;
        boolean registerInvalidClientIdFailure;
    }

    private HashMap<String, String> properties = new HashMap<String, String>();
    private Shared shared = new Shared();
    GNLocalLookUp gnLocalLookUp;

    /**
     * A config for the client id; webservicesHost ("host:port") is where its webservices requests go.
     */
    public GNConfig(String clientId, String webservicesHost, Context context) {
        // Only the application context is kept, so a config outliving an activity doesn't hold
        // that activity.
        shared.context = context.getApplicationContext();
        // The queue is created once with this config; clones share it through Shared.
        shared.opQueue = new GNOperationQueue(this);
        properties.put("clientId", clientId);
        properties.put("version", GNVersion.GNSDKVersion);
        properties.put("content.musicid.querypreference.minfingerprintblockrequired", "1");
        properties.put("content.lang", "eng");
        properties.put("content.genre.level", "DEFAULT");
        properties.put("network.checking", "true");
        // Defaults are stored as text; boolean ones are read through isTrue.
        properties.put("clearbufferinterval", "3.0");
        properties.put("transitioninterval", "4");
        shared.protectedProperties.put("webservices.hostname", webservicesHost);
        shared.protectedProperties.put("webservices.path", "/webservices/xml");
        shared.protectedProperties.put("webservices.httpsEnabled", "false");
        defaultConfig = this;
    }

    static GNConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the shared and gnLocalLookUp references as they are; only the
        // properties map is replaced, so setProperty on the copy doesn't reach the original.
        GNConfig copy = (GNConfig) super.clone();
        copy.properties = new HashMap<String, String>(properties);
        return copy;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    boolean getBooleanProperty(String key) {
        return isTrue(getProperty(key));
    }

    String getProtectedProperty(String key) {
        synchronized (shared) {
            return shared.protectedProperties.get(key);
        }
    }

    void setProtectedProperty(String key, String value) {
        synchronized (shared) {
            shared.protectedProperties.put(key, value);
        }
    }

    boolean getProtectedBooleanProperty(String key) {
        return isTrue(getProtectedProperty(key));
    }

    private static boolean isTrue(String value) {
        // Case-insensitive "true" or exactly "1" count as true; null, "yes" and "0" count as
        // false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    GNOperationQueue getOpQueue() {
        return shared.opQueue;
    }

    void appendToDebugLog(String message) {
        // Nothing is logged unless the caller set debugEnabled.
        if (getBooleanProperty("debugEnabled")) {
            Log.d("Ixdavan MobileSDK", message);
        }
    }

    boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) shared.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The registered user id is what the webservices' queries are authorised with. */
    boolean isUserInfoAvailable() {
        String user = getProtectedProperty("userId");
        return user != null && user.length() > 0;
    }

    boolean isRegisterNeeded() {
        synchronized (shared) {
            // Registration is needed only when no user id is stored and no registration result is
            // awaited; an empty user id counts as missing. isUserInfoAvailable locks the same
            // object again, which Java's reentrant monitors allow.
            return !isUserInfoAvailable() && !shared.registerResultPending;
        }
    }

    boolean isRegisterResultPending() {
        synchronized (shared) {
            return shared.registerResultPending;
        }
    }

    void setRegisterResultPending(boolean pending) {
        synchronized (shared) {
            shared.registerResultPending = pending;
        }
    }

    boolean isRegisterInvalidClientIdFailure() {
        synchronized (shared) {
            return shared.registerInvalidClientIdFailure;
        }
    }

    void setRegisterInvalidClientIdFailure(boolean failure) {
        synchronized (shared) {
            shared.registerInvalidClientIdFailure = failure;
        }
    }
}
