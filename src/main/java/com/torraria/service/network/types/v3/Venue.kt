package com.torraria.service.network.types.v3

/** Where a video was recorded. */
data class Venue(
    val name: String,
    val location: String?
)
