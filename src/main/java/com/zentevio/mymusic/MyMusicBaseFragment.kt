package com.zentevio.mymusic

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.R
import com.zentevio.activity.BaseActivity
import com.zentevio.activity.FragmentPagerActivity
import com.zentevio.activity.MyFavoritesActivity
import com.zentevio.extensions.createIntent
import com.zentevio.mymusic.albums.MyAlbumsActivity
import com.zentevio.mymusic.artists.MyArtistsActivity
import com.zentevio.mymusic.tracks.MyTracksActivity
import com.zentevio.playlist.myplaylists.DownloadedPlaylistsActivity
import com.zentevio.playlist.myplaylists.MyPlaylistsActivity
import com.zentevio.reporting.amplitude.events.EventName

/**
 * A tab of the my music screen: a list of rows that open the library's screens. filterSearch
 * limits the opened screens to the downloaded content.
 */
abstract class MyMusicBaseFragment : Fragment(R.layout.fragment_my_music) {

    protected lateinit var epoxyController: EpoxyRecyclerView
        private set

    /** The screen that taps are reported under: the my music screen, or offline its offline one. */
    protected val eventInfo: EventName
        get() = (requireActivity() as BaseActivity).screenName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        epoxyController = view.findViewById<EpoxyRecyclerView>(R.id.list)!!
    }

    /** Playlists, favorite tracks, tracks and artists, of the library or of the downloads. */
    protected fun EpoxyController.addHeader(filterSearch: Boolean) {
        val playlists = if (filterSearch) DownloadedPlaylistsActivity::class.java else MyPlaylistsActivity::class.java
        addItem("playlists", R.string.my_music_playlists, R.drawable.ic_auto_my_playlist, createIntent(playlists, filterSearch))
        addItem("favorite tracks", R.string.my_music_favorite_tracks, R.drawable.ic_favorite, createIntent(MyFavoritesActivity::class.java, filterSearch))
        addItem("tracks", R.string.my_music_tracks, R.drawable.ic_auto_downloaded_tracks, createIntent(MyTracksActivity::class.java, filterSearch))
        addItem("artists", R.string.my_music_artists, R.drawable.ic_artist, createIntent(MyArtistsActivity::class.java, filterSearch))
    }

    /** The albums, of the library or of the downloads. */
    protected fun EpoxyController.addSection(filterSearch: Boolean) {
        addItem("albums", R.string.my_music_albums, R.drawable.ic_album, createIntent(MyAlbumsActivity::class.java, filterSearch))
    }

    /** Switches to the other tab: from the library to the downloads, or back. */
    protected fun EpoxyController.addLibraryToggle(filterSearch: Boolean) {
        add(MyMusicItemModel(
            if (filterSearch) R.string.my_music_library else R.string.my_music_downloads,
            R.drawable.djard__ic_download
        ) {
            val pager = activity as? FragmentPagerActivity ?: return@MyMusicItemModel
            pager.selectTab(if (filterSearch) 0 else 1)
        }.id("library toggle"))
    }

    /** A row that opens a screen; the title names the row among the others. */
    protected fun EpoxyController.addItem(title: String, titleRes: Int, icon: Int, intent: Intent) {
        add(MyMusicItemModel(titleRes, icon) { startActivity(intent) }.id(title))
    }
}
