/*
 * Binds an audio track page: the album art plus optional Dolby Atmos and lossless tags, whose taps
 * ask the view model to show information about those formats.
 */
package com.zentevio.player.ui.adapter

import artwork.AlbumArtData
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zentevio.R
import com.zentevio.ibex.view.RhapsodyImageView
import com.zentevio.player.ui.FspViewModel
import com.zentevio.player.ui.model.PlayerTrackDisplayItem

class FspAudioViewHolder(view: View, viewModel: FspViewModel) : FspViewHolder(view, viewModel) {

    private val albumArt: RhapsodyImageView = view.findViewById(R.id.albumArt)
    private val atmosIcon: ImageView? = view.findViewById<ImageView?>(R.id.dolbyAtmosTag)?.apply {
        setOnClickListener { viewModel.onShowDolbyAtmosInformationClick() }
    }
    private val losslessTag: TextView? = view.findViewById<TextView?>(R.id.losslessTag)?.apply {
        setOnClickListener { viewModel.onShowLosslessInformationClick() }
    }

    /**
     * Last art source handed to albumArt. setSource runs only when the new data differs by equals,
     * so rebinding the same track does not load the art again.
     */
    private var imageData: AlbumArtData? = null

    override fun bind(item: PlayerTrackDisplayItem?, verticalOffset: Int) {
        if (item != null && item.trackId.isNotEmpty()) {
            val data = AlbumArtData.from(item)
            if (data != imageData) {
                imageData = data
                albumArt.setSource(data)
            }
            // INVISIBLE rather than GONE keeps each tag's space in the layout.
            atmosIcon?.visibility = if (item.isAtmos) View.VISIBLE else View.INVISIBLE
            losslessTag?.visibility = if (item.isLossless) View.VISIBLE else View.INVISIBLE
        } else {
            // A null item or an empty trackId clears both the cached data and the image.
            imageData = null
            albumArt.reset()
        }
    }
}
