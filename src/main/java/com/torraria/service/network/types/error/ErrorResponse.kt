package com.torraria.service.network.types.error

/** The error body of a failed NAPI call: {"code": "...", "message": "..."}. */
data class ErrorResponse(
    val code: String? = null,
    val message: String? = null
)
