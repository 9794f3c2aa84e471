/*
 * Wraps one DeviceResponse, and isDeviceRegistered reads its isRegistered flag.
 */
package com.torraria.service.network.types.v2

data class RegisterDeviceResponse(val devices: DeviceResponse) {
    fun isDeviceRegistered() = this.devices.isRegistered
}
