package com.qualcomm.qce.allplay.clicksdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The connectivity monitor uses Intent callbacks to notify listeners about changes of the WIFI address
 */
final class ConnectivityMonitor extends BroadcastReceiver {

    /**
     * Logging tag
     */
    private static final String TAG = "ConnectivityMonitor";

    /**
     * Flag indicating if the connectivity monitor was initialized or not
     */
    private static boolean sInitialized = false;

    /**
     * The connectivity monitor - singleton
     */
    private static ConnectivityMonitor sInstance = null;

    /**
     * Mutex to prevent changes while reasoning over the network
     */
    private static final Object MUTEX = new Object();

    /**
     * Timeout for executing tasks in milliseconds
     */
    private static final long TIMEOUT_MILLISECONDS = 2000;

    /**
     * Listeners receiving connectivity updates - synchronize on mListeners
     */
    private List<ConnectivityListener> mListeners = null;

    /**
     * Notifies mListeners about changes to the network connectivity
     * presence
     */
    private ExecutorService mExecutor = null;

    /**
     * The application context
     */
    private Context mContext = null;

    /**
     * Flag to indicate whether a WIFI connection is available or not
     */
    private boolean mWIFIConnection = false;

    /**
     * WIFI IP address
     */
    private String mWIFIAddress = null;

    /**
     * Creates a new ConnectivityMonitor with a cached connectivity state
     */
    private ConnectivityMonitor(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Null context submitted!");
        }
        
        mContext = context;
        // add and remove lock the list themselves. Iteration in processNetworkInfo must lock it
        // explicitly.
        mListeners = Collections.synchronizedList(new ArrayList<ConnectivityListener>());
        mExecutor = Executors.newCachedThreadPool();

        // Get the active network info and process it
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        processNetworkInfo(activeNetwork);
        // Registering last means onReceive cannot run before mListeners and mExecutor exist.
        registerConnectivityMonitor();
    }

    /**
     * Initialize or return a connectivity monitor
     * 
     * @param context
     *            - the application context
     * @return singleton connectivity monitor
     */
    public static ConnectivityMonitor getInstance(Context context) {
        // Only the first call's context is used. Later calls ignore their argument and return the
        // existing monitor until stop() clears sInitialized.
        synchronized (MUTEX) {
            if (!sInitialized) {
                Log.d(TAG, "Creating and register connectivity monitor");
                sInstance = new ConnectivityMonitor(context);
                sInitialized = true;
            }
            return sInstance;
        }
    }

    /**
     * Adds a new listener
     * 
     * @param listener
     *            - the listener to add
     */
    public void addConnectivityListener(ConnectivityListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * Removes a listener
     * 
     * @param listener
     *            - the listener to remove
     */
    public void removeConnectivityListener(ConnectivityListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Gets the currently active network
     * 
     * @param context
     *            - the context
     * @return the active network info
     */
    private NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo activeNetwork = null;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                activeNetwork = connectivityManager.getActiveNetworkInfo();
            }
        }
        return activeNetwork;
    }

    /**
     * Consumes connectivity change callbacks
     * 
     * @param intent
     *            - changed connectivity status
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // MUTEX keeps updates from overlapping isWIFIConnected and stop().
            synchronized (MUTEX) {
                NetworkInfo activeNetwork = getActiveNetworkInfo(context);
                processNetworkInfo(activeNetwork);
            }
        }
    }

    /**
     * Notifies listeners about changes to the network connectivity presence
     */
    private void processNetworkInfo(NetworkInfo networkInfo) {
        boolean notify = false;
        if (networkInfo == null) {
            Log.i(TAG, "No active network connection!");
            // A loss is reported only if an address was reported before, so repeated no-network
            // broadcasts stay silent.
            notify = (mWIFIAddress != null);
            mWIFIConnection = false;
            mWIFIAddress = null;
        } else {
            // Any non-Wi-Fi network, or Wi-Fi that is not yet connected, is handled the same as no
            // network.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                mWIFIConnection = true;
                // If the Wi-Fi service is unavailable, the connection flag is still set but the
                // address stays as it was and nobody is notified.
                WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    String ipAddress = getWiFiConnectionIPAddress(connectionInfo);
                    Log.d(TAG, "mWIFIAddress: " + mWIFIAddress + ", ip: " + ipAddress);
                    // Address changed, notify listeners
                    if (mWIFIAddress == null || ((mWIFIAddress != null) && (!mWIFIAddress.equals(ipAddress)))) {
                        mWIFIAddress = ipAddress;
                        notify = true;
                    }
                }
            } else {
                Log.i(TAG, "No active WIFI connection!");
                notify = (mWIFIAddress != null);
                mWIFIConnection = false;
                mWIFIAddress = null;
            }
        }

        if (notify) {
            Log.i(TAG, "Notifying about change [mWIFIAddress: " + mWIFIAddress + "]");
            // Iterating a synchronizedList needs its lock held by hand. Each listener gets its own
            // task, so a slow listener holds up neither the broadcast thread nor the others.
            synchronized (mListeners) {
                for (ConnectivityListener listener : mListeners) {
                    mExecutor.execute(new ConnectivityNotifier(listener, mWIFIAddress));
                    Log.i(TAG, "Executed notification for [mWIFIAddress: " + mWIFIAddress + "]");
                }
            }
        }
    }

    /**
     * Determines whether a WIFI connection is available or not
     * 
     * @return true if WIFI is available, false otherwise
     */
    public boolean isWIFIConnected() {
        synchronized (MUTEX) {
            return mWIFIConnection;
        }
    }

    /**
     * Stops and cleans up the connectivity monitor
     */
    public void stop() {
        synchronized (MUTEX) {
            Log.d(TAG, "Shutting down the connectivity monitor");
            unregisterConnectivityMonitor();
            // Clearing the singleton lets the next getInstance build a fresh monitor. This
            // instance must not be reused afterwards.
            sInstance = null;
            mContext = null;
            sInitialized = false;
            // remove all notifications
            mExecutor.shutdown();
            try {
                // Pending notifications get up to 2000 ms to finish while MUTEX is held.
                // shutdownNow then interrupts whatever is still running.
                mExecutor.awaitTermination(TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.w(TAG, "Interuption shutting down the executor!", e);
            } finally {
                mExecutor.shutdownNow();
            }
            mExecutor = null;
            mListeners = null;
        }
    }

    /**
     * Registers the connectivity monitor
     */
    private void registerConnectivityMonitor() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(this, filter);
    }

    /**
     * Unregisters the connectivity monitor
     */
    private void unregisterConnectivityMonitor() {
        String message = "ConnectivityMonitor.unregisterConnectivityMonitor - an error occurred unregistering the connectivity monitor: ";

        try {
            // A failure here, such as the receiver not being registered, is only logged, so stop()
            // still finishes its cleanup.
            mContext.unregisterReceiver(this);
        } catch (Exception e) {
            Log.w(TAG, message + e.getMessage());
        }
    }

    /**
     * Gets the IP address of the current active WIFI connection
     * 
     * @param connectionInfo
     *            - the WIFI connection info
     * @return null when there is no connection info, the current Wi-Fi address otherwise
     */
    private String getWiFiConnectionIPAddress(WifiInfo connectionInfo) {
        String addr = null;
        if (connectionInfo != null) {
            int ipAddress = connectionInfo.getIpAddress();
            StringBuilder addressBuilder = new StringBuilder();
            addressBuilder.append(ipAddress & 0xFF).append('.').append((ipAddress >> 8) & 0xFF).append('.').append((ipAddress >> 16) & 0xFF).append('.')
                    .append((ipAddress >> 24) & 0xFF);
            addr = addressBuilder.toString();
        }
        return addr;
    }
}
