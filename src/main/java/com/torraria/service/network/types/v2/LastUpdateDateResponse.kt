/*
 * Holds one update date both as a string and in milliseconds.
 */
package com.torraria.service.network.types.v2

data class LastUpdateDateResponse(val lastUpdateDate: LastUpdateDate) {
    data class LastUpdateDate(val date: String, val timeInMillis: Long)
}
