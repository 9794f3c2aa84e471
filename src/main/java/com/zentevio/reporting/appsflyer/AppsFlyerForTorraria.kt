/*
 * Wraps the AppsFlyer SDK: construction initializes and starts it when a boolean resource enables
 * it, events logged before a successful start are queued, and the start callback replays them. It
 * also sends the device's AppsFlyer ID to the user profile repository and records success in
 * storage so later calls skip it. Every public method returns without effect when the resource
 * disables AppsFlyer.
 */
package com.zentevio.reporting.appsflyer

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.zentevio.R
import com.zentevio.RhapsodyApplication
import com.zentevio.device.DeviceInfo
import com.zentevio.device.NapiDeviceAuthManager
import com.zentevio.napi.UserProfileRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import com.zentevio.util.Logger

class AppsFlyerForTorraria(
    private val appContext: Context,
    private val storage: AppsFlyerStorage,
    private val userProfileRepository: UserProfileRepository,
    private val napiDeviceAuthManager: NapiDeviceAuthManager
) {
    /**
     * Lazy, but first read during construction, because init calls initAppsFlyer.
     */
    private val isAppsFlyerEnabled: Boolean by lazy { readEnabledResource() }
    private val appsFlyerDevKey: String by lazy { readDevKey() }
    private val appsFlyerLib: AppsFlyerLib by lazy { getAppsFlyerInstance() }
    /**
     * Set only from the start success callback; until then logEvent queues events instead of
     * sending them.
     */
    private val started = AtomicBoolean(false)
    /**
     * Claimed for the duration of a push, so an overlapping caller returns without sending.
     */
    private val idPushInProgress = AtomicBoolean(false)
    /**
     * Event names logged before a successful start, kept in call order.
     */
    private val pendingEvents = mutableListOf<String>()

    private fun readDevKey(): String {
        return appContext.getString(R.string.appsflyer_key)
    }

    private fun getAppsFlyerInstance(): AppsFlyerLib {
        return AppsFlyerLib.getInstance()
    }

    private fun readEnabledResource(): Boolean {
        return appContext.getResources().getBoolean(R.bool.appsflyer_status)
    }

    init {
        initAppsFlyer()
    }

    private fun initAppsFlyer() {
        if (isAppsFlyerEnabled) {
            // The SDK is initialized before it is started.
            appsFlyerLib.init(appsFlyerDevKey, null, appContext)
            startAppsFlyer()
            appsFlyerLib.setDebugLog(false)
        }
    }

    /**
     * Pushes the ID to the server if it has not been sent yet.
     */
    fun pushIdIfNotSent() {
        if (!isAppsFlyerEnabled) return
        
        if (!storage.isAppsFlyerIdSent()) {
            pushIdToServerBlocking()
        }
    }

    fun pushIdToServerBlocking() {
        runBlocking { pushIdToServer() }
    }

    private suspend fun pushIdToServer() {
        // Checked again here because pushIdToServerBlocking is public and can bypass the check in
        // pushIdIfNotSent.
        if (!isAppsFlyerEnabled || storage.isAppsFlyerIdSent()) return
        
        // With no ID yet, nothing is sent and the flag stays false, so a later call tries again.
        val appsflyerId = appsFlyerLib.getAppsFlyerUID(appContext) ?: return
        val authToken = napiDeviceAuthManager.getAuthToken()

        // compareAndSet from false to true claims the push; the finally block releases it after
        // success or failure.
        if (!idPushInProgress.compareAndSet(false, true)) return
        
        try {
            userProfileRepository.sendAppsFlyerData(DeviceInfo(), appsflyerId)
            // Recorded only when the repository call returns without throwing; a failure is logged
            // and the next call retries.
            storage.setAppsFlyerIdSent(true)
        } catch (throwable: Throwable) {
            Logger.error("Failed to push AppsFlyer ID", throwable)
        } finally {
            idPushInProgress.set(false)
        }
    }

    fun logEvent(eventName: String) {
        if (isAppsFlyerEnabled) {
            if (started.get()) {
                Logger.debug(TAG, "Report event $eventName")
                appsFlyerLib.logEvent(RhapsodyApplication.getAppContext(), eventName, null)
            } else {
                Logger.debug(TAG, "Not started, $eventName moved to pending.")
                pendingEvents.add(eventName)
                // Each call made before start succeeds requests another start.
                startAppsFlyer()
            }
        }
    }

    private fun startAppsFlyer() {
        Logger.debug(TAG, "Start...")
        appsFlyerLib.start(
            appContext, appsFlyerDevKey,
            object : AppsFlyerRequestListener {
                override fun onError(errorCode: Int, message: String) {
                    Logger.warn(TAG, "Failed to start $errorCode $message")
                }

                override fun onSuccess() {
                    Logger.debug(TAG, "Started successfully")
                    // Must be set before flushPending, because flushPending calls logEvent, which
                    // would otherwise queue the events again.
                    started.set(true)
                    flushPending()
                }
            }
        )
    }

    private fun flushPending() {
        // With started true, each queued name goes straight to the SDK; the list is cleared after
        // the loop rather than during it.
        pendingEvents.forEach { eventName -> logEvent(eventName) }
        pendingEvents.clear()
    }

    companion object {
        private const val TAG = "AppsFlyer"
    }
}
