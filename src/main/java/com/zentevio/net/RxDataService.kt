/*
 * Wraps the data service's callback-style library calls in Rx Singles: each public method hands
 * its call to single, whose callback ends the Single with the call's error or with its page, cast
 * to a page of the asked item type.
 */
package com.zentevio.net

import android.content.Context
import com.zentevio.content.Artist
import com.zentevio.content.ContentStation
import io.reactivex.rxjava3.core.Single
import paging.ApiResponse

/** The data service's library pages as Rx singles; limit is a page's size and end its end position. */
class RxDataService(private val dataService: DataService) {

    fun getArtistsInLibrary(offset: Int, end: Int, showFaveArtists: Boolean): Single<ApiResponse<List<Artist>>> =
        single { dataService.getArtistsInLibrary(offset, end, showFaveArtists, it) }

    /**
     * The start passed on is end minus limit, so limit 20 and end 40 ask for positions 20 to 40.
     */
    fun getStationsInLibrary(context: Context, limit: Int, end: Int): Single<ApiResponse<List<ContentStation>>> =
        single { dataService.getStationsInLibrary(context, end - limit, end, it) }

    @Suppress("UNCHECKED_CAST")
    private fun <T> single(call: (NetworkCallback<ApiResponse<*>>) -> Unit): Single<ApiResponse<List<T>>> =
        Single.create { emitter ->
            call(object : NetworkCallback<ApiResponse<*>> {
                override fun onError(exc: Exception) = emitter.onError(exc)
                // The cast is unchecked under erasure, so a page of another item type fails only
                // where its items are read.
                override fun onSuccess(result: ApiResponse<*>) = emitter.onSuccess(result as ApiResponse<List<T>>)
            })
        }
}
