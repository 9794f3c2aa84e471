package com.zentevio.artistlist

import com.zentevio.content.Artist
import com.zentevio.napi.ArtistService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/** The signed-in member's favorite artists, from the service, delivered on the main thread; none when they can't be had. */
class GetFavoriteArtistsUseCase(private val artistService: ArtistService) {
    fun execute(): Observable<List<Artist>> =
        artistService.getFavoriteArtists().onErrorReturnItem(emptyList()).observeOn(AndroidSchedulers.mainThread())
}
