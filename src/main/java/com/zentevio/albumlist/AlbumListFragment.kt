package com.zentevio.albumlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.zentevio.activity.AlbumActivity
import com.zentevio.content.Album
import common.ContentManager
import common.LoadCallback
import common.PageResult

/**
 * A page that lists the albums of an editorial post (AlbumsParams.EmbeddedAlbums) by name; a tap
 * opens the album.
 */
class AlbumListFragment : Fragment() {

    private val albums = ArrayList<Album>()
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val listView = ListView(requireContext())
        val names = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        adapter = names
        listView.adapter = names
        listView.setOnItemClickListener { _, _, position, _ -> openAlbum(albums[position]) }
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = requireArguments().getParcelable<AlbumsParams>(EXTRA_PARAMS)
        if (params is AlbumsParams.EmbeddedAlbums) {
            ContentManager.getInstance().loadAlbums(params.albumIds, object : LoadCallback<PageResult<Album>>() {
                override fun onSuccess(result: PageResult<Album>) {
                    albums.clear()
                    albums.addAll(result.items)
                    adapter?.clear()
                    adapter?.addAll(albums.map { it.name })
                }
            })
        }
    }

    private fun openAlbum(album: Album) {
        val intent = Intent(requireContext(), AlbumActivity::class.java)
        AlbumActivity.putAlbumExtras(intent, album.id, album.name, false, false)
        startActivity(intent)
    }

    companion object {
        const val EXTRA_PARAMS = "albums_extra_params"

        fun newInstance(params: AlbumsParams) = AlbumListFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_PARAMS, params) }
        }
    }
}
