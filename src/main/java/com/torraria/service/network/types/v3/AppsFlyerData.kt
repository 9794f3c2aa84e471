package com.torraria.service.network.types.v3

/**
 * There are no defaults; only appsflyerId may be null (the AppsFlyer id may not be known yet).
 */
data class AppsFlyerData(
    val deviceId: String,
    val deviceType : String,
    val appsflyerId : String?
)
