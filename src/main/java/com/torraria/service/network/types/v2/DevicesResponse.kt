/*
 * Wraps a list of DeviceResponse records under a devices field.
 */
package com.torraria.service.network.types.v2

data class DevicesResponse(val devices: List<DeviceResponse>)
