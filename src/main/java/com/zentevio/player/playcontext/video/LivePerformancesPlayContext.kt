/*
 * Exposes the repository's live performances as a video play context whose container name is a
 * localized string resource. Every page request fetches the whole list and wraps it as one paged
 * response.
 */
package com.zentevio.player.playcontext.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import services.ApiServiceProvider
import com.prirara.torraria.R
import com.zentevio.player.playcontext.PlayContext
import reactive.Observable
import videos.VideoItem
import responses.PagedResponse
import responses.PagedResponseImpl

class LivePerformancesPlayContext(bundle: Bundle?) : VideoPlayContext(bundle) {

    override fun getType(): PlayContext.Type = PlayContext.Type.LIVE_VIDEOS

    override fun getContainerName(context: Context): String =
            context.getString(R.string.live_performances)

    /**
     * Offset and limit are ignored, so each call asks for the full live performance list again and
     * maps it into a single PagedResponseImpl.
     */
    override fun loadPageData(offset: Int, limit: Int): Observable<PagedResponse<VideoItem>> {
        return ApiServiceProvider.getVideoRepository()
                .getLivePerformances()
                .map { PagedResponseImpl(it) }
    }

    /**
     * Always returns null, so this context supplies no intent.
     */
    override fun innerGetIntentForPlayContextActivity(context: Context): Intent? {
        return null
    }
}
