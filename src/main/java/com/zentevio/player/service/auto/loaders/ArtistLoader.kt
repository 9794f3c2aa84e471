/*
 * Builds the browse tree under an artist node, which is addressed by a media id that packs the
 * artist id and name together. loadRoot decodes that id and, when the artist differs from the last
 * one, starts an asynchronous album fetch. It then answers at once with three playable artist
 * items and whatever albums and singles are already stored. When the fetch ends,
 * notifyChildrenChanged makes the browser ask for the node again, so the next loadRoot sees the
 * filled lists. loadArtistAlbums and loadArtistSingles read those same two lists for the see-all
 * nodes.
 */
package com.zentevio.player.service.auto.loaders

import io.reactivex.rxjava3.core.Single
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.media.MediaBrowserServiceCompat.Result
import com.torraria.player.player_v2.service.PlaybackService
import com.zentevio.R
import com.zentevio.RhapsodyApplication
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.service.MediaIdPlaybackHandler
import com.zentevio.player.service.auto.BrowseItem
import com.zentevio.player.service.auto.mediaItem
import com.zentevio.player.service.auto.seeAllItem
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.content.Album
import com.zentevio.content.Artist
import io.reactivex.rxjava3.disposables.CompositeDisposable
import paging.ApiResponse

private const val DELIMITER = ":::"
private const val MAX_GROUP_ITEMS = 7

/**
 * The id and name are joined with the delimiter, so artist "42" named "Foo" becomes "42:::Foo",
 * which mediaIdToArtist turns back into the same id and name.
 */
fun artistToMediaId(artist: Artist): String = "${artist.id}$DELIMITER${artist.name}"

fun mediaIdToArtist(mediaId: String): Artist {
    // If the name itself holds the delimiter, only the text up to its next occurrence is kept as
    // the name.
    val properties = mediaId.split(DELIMITER)
    // A missing part becomes an empty string, so an id with no delimiter yields that whole id and
    // an empty name.
    val id = properties.getOrNull(0) ?: ""
    val name = properties.getOrNull(1) ?: ""

    return Artist(id, name)
}

class ArtistLoader {

    private val artistService = DependenciesManager.get()
        .getServices()
        .cachedArtistService
    private val albumService = DependenciesManager.get()
        .getServices()
        .cachedAlbumService
    private val context = RhapsodyApplication.getAppContext()
    private val disposables = CompositeDisposable()
    private var artist: Artist? = null
    /**
     * Incremented on each load, so an older request whose results come back late can tell it is
     * stale and skip writing.
     */
    private var albumsRequest = 0
    internal val albums = mutableListOf<Album>()
    internal val singles = mutableListOf<Album>()

    private fun loadAlbums() {
        val artist = this.artist ?: return
        // Cleared before the fetch, so until it ends loadRoot shows no album or single cards.
        albums.clear()
        singles.clear()
        val request = ++albumsRequest
        val disposable = artistService.getArtist(artist.id)
            .flatMap {
                Single.zip(
                    getAlbums(it.getAlbumGroups().main),
                    getAlbums(it.getAlbumGroups().singlesAndEPs)
                ) { albums, singles ->
                    if (request == albumsRequest) {
                        this.albums.addAll(albums.data)
                        this.singles.addAll(singles.data)
                    }
                    true
                }
            }
            .subscribe({
                // Lets the browser reload the artist node now that albums are known
                PlaybackService.notifyChildrenChanged(context, artistToMediaId(artist))
            }, { })
        disposables.b(disposable)
    }

    private fun getAlbums(albumIds: List<String>): Single<ApiResponse> {
        // At most the first 20 ids of each group are requested, so the see-all lists also stop at
        // 20.
        return albumService.getAlbums(albumIds.take(20))
    }

    fun loadRoot(
        parentId: String,
        result: Result<MutableList<MediaItem>>
    ) {
        val artist = mediaIdToArtist(parentId)
        // Whether albums are reloaded depends on how Artist defines equality, since the decoded
        // artist is a new object each call.
        if (this.artist != artist) {
            // Must be set before the playable items are built, because playableArtistMediaItem
            // reads this field.
            this.artist = artist
            loadAlbums()
        }
        val rootItems = mutableListOf<MediaItem>()
        rootItems.add(
            playableArtistMediaItem(
                type = PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY,
                titleRes = R.string.auto_play_all_artist_tracks,
                iconRes = R.drawable.ts_shuffle
            )
        )
        rootItems.add(
            playableArtistMediaItem(
                type = PlayContext.Type.ARTIST_TOP_TRACKS,
                titleRes = R.string.auto_artist_top_tracks,
                iconRes = R.drawable.ts_playfromstart
            )
        )
        rootItems.add(
            playableArtistMediaItem(
                type = PlayContext.Type.STATION,
                titleRes = R.string.auto_radio_station,
                iconRes = R.drawable.ts_playradio
            )
        )
        rootItems.addAll(
            albums.take(MAX_GROUP_ITEMS).map {
                albumCardItem(it, R.string.auto_featured)
            }
        )
        // The see-all entry appears only past seven: with 9 albums the node shows 7 cards plus
        // see-all, with 7 it shows 7 cards and no see-all.
        if (albums.size > MAX_GROUP_ITEMS) {
            rootItems.add(
                seeAllItem(BrowseItem.ARTIST_ALBUMS.id) {
                    title(context.getString(R.string.auto_all_artist_albums, artist.name))
                    groupTitle(R.string.auto_featured)
                }
            )
        }
        rootItems.addAll(
            singles.take(MAX_GROUP_ITEMS).map {
                albumCardItem(it, R.string.auto_singles)
            }
        )
        if (singles.size > MAX_GROUP_ITEMS) {
            rootItems.add(
                seeAllItem(BrowseItem.ARTIST_SINGLES.id) {
                    title(context.getString(R.string.auto_all_artist_singles, artist.name))
                    groupTitle(R.string.auto_singles)
                }
            )
        }

        result.sendResult(rootItems)
    }

    fun loadArtistAlbums(result: Result<MutableList<MediaItem>>) {
        sendAlbumListItems(result, albums)
    }

    fun loadArtistSingles(result: Result<MutableList<MediaItem>>) {
        sendAlbumListItems(result, singles)
    }

    private fun sendAlbumListItems(result: Result<MutableList<MediaItem>>, albums: List<Album>) {
        // The items are collected into a mutable list because the result type needs one.
        val items = albums.mapTo(mutableListOf()) {
            mediaItem {
                album(it)
                subtitle(null)
            }
        }

        result.sendResult(items)
    }

    private fun playableArtistMediaItem(type: PlayContext.Type, @StringRes titleRes: Int, @DrawableRes iconRes: Int): MediaItem {
        val id = MediaIdPlaybackHandler.buildMediaId(type, 0, artist, false)
        return mediaItem(id) {
            title(titleRes)
            icon(iconRes)
            isPlayable(true)
        }
    }

    private fun albumCardItem(album: Album, @StringRes groupTitleRes: Int): MediaItem {
        return mediaItem {
            album(album)
            subtitle(null)
            isCard(true)
            groupTitle(groupTitleRes)
        }
    }
}
