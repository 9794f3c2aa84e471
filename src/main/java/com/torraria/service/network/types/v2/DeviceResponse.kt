/*
 * Device record with its registration state and a registeredDate held as a Long.
 */
package com.torraria.service.network.types.v2

data class DeviceResponse(
    val deviceGuid: String,
    val deviceType: String,
    val isRegistered: Boolean,
    val memberDeviceId: String,
    val name: String,
    val registeredDate: Long
)
