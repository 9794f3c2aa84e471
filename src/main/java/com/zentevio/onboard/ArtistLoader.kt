package com.zentevio.onboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentevio.content.Artist
import com.zentevio.napi.ArtistService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The artists step's related artists: picking a shown artist (by its name) loads the artists related to
 * it, published as a map from the picked artist's id to them.
 */
class ArtistLoader(private val artistService: ArtistService) {

    private val displayed = ArrayList<Artist>()
    private val related = LinkedHashMap<String, List<Artist>>()
    private val artistMap = MutableLiveData<Map<String, List<Artist>>>()
    private val disposables = CompositeDisposable()

    fun artistMap(): LiveData<Map<String, List<Artist>>> = artistMap

    fun addDisplayedArtists(artists: List<Artist>) {
        artists.filterNot { it in displayed }.forEach { displayed.add(it) }
    }

    fun setArtistSelected(name: String?, selected: Boolean) {
        val artist = displayed.firstOrNull { it.name == name }
        if (!selected || artist == null || related.containsKey(artist.id)) {
            return
        }
        disposables.add(
            artistService.getRelatedArtists(artist.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ artists ->
                    related[artist.id] = artists
                    addDisplayedArtists(artists)
                    artistMap.value = mapOf(artist.id to artists)
                }, { /* no related artists: the list stays as it is */ })
        )
    }

    /** The related artists loaded so far. */
    fun loadedArtists(): List<Artist> = related.values.flatten()
}
