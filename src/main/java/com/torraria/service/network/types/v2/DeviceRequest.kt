/*
 * Device GUID and name, plus an optional memberDeviceId.
 */
package com.torraria.service.network.types.v2

data class DeviceRequest(
    val deviceGuid: String,
    val deviceName: String,
    val memberDeviceId: String?
)
