package com.torraria.service.network.types.v3

/**
 * Copyright information
 *
 * @property year The year copyrighted
 * @property company Who owns this copyright
 */
data class Copyright(
    val year: Int?,
    val company: String?
)
