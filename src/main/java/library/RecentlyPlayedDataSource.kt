/*
 * Turns the cached profile service's callback request for recently played items into an RxJava
 * Single for a ContentStateLoader; each subscription sends one request, asking for 20 items.
 */
package library

import com.zentevio.content.ContentItem
import com.zentevio.napi.ServiceRegistry
import com.zentevio.net.NetworkCallback
import com.zentevio.ui.dataload.ContentStateLoader
import io.reactivex.rxjava3.core.Single

/** The member's recently played albums, playlists and stations from the service, newest first. */
class RecentlyPlayedDataSource : ContentStateLoader.Source<List<ContentItem>> {

    override fun load(): Single<List<ContentItem>> = Single.create { emitter ->
        ServiceRegistry.getCachedProfileService().getRecentlyPlayed(LIMIT, object : NetworkCallback<List<ContentItem>> {
            override fun onSuccess(items: List<ContentItem>?) {
                // RxJava forbids null values, so a null answer becomes an empty list.
                emitter.onSuccess(items ?: emptyList())
            }

            override fun onError(exc: Exception) {
                emitter.tryOnError(exc)
            }
        })
    }

    private companion object {
        const val LIMIT = 20
    }
}
