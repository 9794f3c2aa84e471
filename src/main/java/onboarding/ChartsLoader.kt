package onboarding

import app.PendingSelectionStore
import appcontext.ContextHolder
import com.zentevio.content.Artist
import com.zentevio.napi.ChartsService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/**
 * The artists the onboarding offers: the chart's top artists of the genres picked on the genres step
 * (36 in all, shared evenly among them, as the favorite artists screen asks), or the catalog's top
 * artists when none was picked. Each load hands its artists to onLoaded, on the main thread.
 */
class ChartsLoader(
    private val chartsService: ChartsService,
    private val onLoaded: (List<Artist>) -> Unit,
) {
    fun load(): Observable<List<Artist>> {
        val genres = PendingSelectionStore(ContextHolder.get()).genres
        val charts = if (genres.isEmpty()) {
            chartsService.getTopArtists(null, MAX_RESULTS)
        } else {
            Observable.concat(genres.map { chartsService.getTopArtists(it, MAX_RESULTS / genres.size) })
                .reduce(emptyList<Artist>()) { all, some -> all + some }
                .toObservable()
        }
        return charts.map { it.distinct() }.observeOn(AndroidSchedulers.mainThread()).doOnNext(onLoaded)
    }

    companion object {
        const val MAX_RESULTS = 36
    }
}
