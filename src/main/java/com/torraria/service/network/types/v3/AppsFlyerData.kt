package com.torraria.service.network.types.v3

/**
 * There are no defaults, so every caller supplies all three non-null strings.
 */
data class AppsFlyerData(
    val deviceId: String,
    val deviceType : String,
    val appsflyerId : String
)
