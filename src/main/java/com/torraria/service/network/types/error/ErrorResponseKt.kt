@file:JvmName("ErrorResponseKt")

package com.torraria.service.network.types.error

import com.google.gson.Gson
import retrofit2.HttpException

// Returns null when there is no error body or it can't be parsed.
fun HttpException.toErrorResponse(): ErrorResponse? {
    // Any failure while reading or parsing, not only bad JSON, yields null.
    return try {
        this.response()?.errorBody()?.charStream()?.let { Gson().fromJson(it, ErrorResponse::class.java) }
    } catch (t: Throwable) {
        null
    }
}
