package com.zentevio.napi

import com.zentevio.device.DeviceInfo
import kotlinx.coroutines.runBlocking

/**
 * Registers this device with the member's account at the REST API (/v3/me/devices) after a
 * sign-in, through the shared UserProfileRepository. register() blocks: call it off the main thread.
 */
class DeviceRegistration(private val device: DeviceInfo) {

    /** True when the service holds the device as registered; throws when the service refuses it. */
    fun register(): Boolean = runBlocking {
        ServiceRegistry.getUserProfileRepository().registerDevice(device)
    }
}
