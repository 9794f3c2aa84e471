/*
 * Works as an Rx flatMap step that sets download status on a page's playlists, then emits that
 * same page object and discards the helper's own result.
 */
package com.zentevio.playlist.myplaylists

import com.zentevio.downloads.DownloadStateHelper
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import com.zentevio.content.Playlist
import paging.EmptyPagedResult

object DownloadStateMapper : Function<EmptyPagedResult<Playlist>, SingleSource<EmptyPagedResult<Playlist>>> {
    override fun apply(it: EmptyPagedResult<Playlist>): SingleSource<EmptyPagedResult<Playlist>> =
        DownloadStateHelper.setDownloadStatusToPlaylists(it.data).map { _ -> it }
}
