/*
 * RxJava map function that turns a last-update-date response into a java.util.Date built from its
 * timeInMillis.
 */
package com.zentevio.napi

import io.reactivex.rxjava3.functions.Function
import com.torraria.service.network.types.v2.LastUpdateDateResponse
import java.util.Date

internal object LastUpdateDateMapper : Function<LastUpdateDateResponse, Date> {

    override fun apply(response: LastUpdateDateResponse): Date = Date(response.lastUpdateDate.timeInMillis)
}
