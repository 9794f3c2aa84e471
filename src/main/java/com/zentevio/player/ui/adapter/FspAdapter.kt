/*
 * Feeds a ViewPager2 with player track pages, choosing an audio, 2D video or 3D video holder from
 * each item's media type, and can show the list as circular. In circular mode the adapter reports
 * Integer.MAX_VALUE items and maps each adapter position onto the real list with a modulo plus a
 * shifting offset. The controller calls updatePlayingTrackUniqueId when a page settles and
 * findNextPositionForTrackIndex after each list commit. The recorded id, the offset and the
 * previous circular flag together decide which position to show and whether to jump there at once.
 */
package com.zentevio.player.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torraria.player.player_v2.model.PlayerTrack
import com.zentevio.R
import com.zentevio.player.ui.FspViewModel
import com.zentevio.player.ui.model.PlayerTrackDisplayItem
import com.zentevio.player.ui.model.PlayerTracks
import com.zentevio.util.DeviceUtils

/**
 * Starting region for circular lists, leaving about a billion positions on either side to scroll
 * through.
 */
private const val HALF_MAX = Integer.MAX_VALUE / 2
private const val VIEW_TYPE_AUDIO = 0
private const val VIEW_TYPE_VIDEO = 1
private const val VIEW_TYPE_VIDEO3D = 2

internal class FspAdapter(private val viewModel: FspViewModel) :
    ListAdapter<PlayerTrackDisplayItem, FspViewHolder>(FspItemDiffer()) {

    /**
     * Set from PlayerTracks in submitList before the list is handed to ListAdapter, so the item
     * count and position mapping follow the new mode.
     */
    private var circular = false
    /**
     * Unique id of the page last reported as settled, compared with the playing track's id to
     * detect that the same item now sits at a different index.
     */
    private var lastUniqueId = 0L
    /**
     * Mode seen at the previous findNextPositionForTrackIndex call; a mismatch with circular means
     * the mode has just toggled.
     */
    private var wasCircular = false
    /**
     * Added to adapter positions before the modulo in circular mode; reset to 0 on entering
     * circular mode and recomputed when the playing item moves in the list.
     */
    private var offset = 0

    /**
     * Passed to every holder on bind, so a change needs update2dVideoItems to reach already bound
     * pages.
     */
    var effectiveVerticalOffset = 0

    init {
        // Stable ids are the items' uniqueId values, as returned by getItemId.
        setHasStableIds(true)
        wasCircular = circular
        lastUniqueId = RecyclerView.NO_ID
    }

    // In circular mode adapter positions are mapped onto the real list with a wrapping offset.
    private fun getNormalizedIndex(position: Int) =
        if (circular) (position + offset) % rawItemCount else position

    /**
     * Every read by adapter position goes through the circular mapping, so bind, view type and id
     * all see the real list entry.
     */
    override fun getItem(position: Int): PlayerTrackDisplayItem = super.getItem(getNormalizedIndex(position))

    private val rawItemCount: Int
        get() = currentList.size

    /**
     * In circular mode any position is accepted because it wraps, but the list must still be
     * non-empty so the modulo never divides by zero.
     */
    private fun isValidPosition(position: Int): Boolean {
        return rawItemCount > 0 &&
            (circular || (position < rawItemCount && position >= 0))
    }

    // A circular list is presented as practically endless.
    override fun getItemCount() = if (circular && rawItemCount > 0) {
        Integer.MAX_VALUE
    } else {
        super.getItemCount()
    }

    /**
     * Positions outside the list, and any position of an empty list, get NO_ID.
     */
    override fun getItemId(position: Int) = if (isValidPosition(position)) {
        getItem(position).uniqueId
    } else {
        RecyclerView.NO_ID
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FspViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_VIDEO3D -> {
                FspVideo3dViewHolder(inflater.inflate(R.layout.layout_fsp_video_3d, parent, false),
                    viewModel)
            }
            VIEW_TYPE_AUDIO -> {
                FspAudioViewHolder(inflater.inflate(R.layout.layout_fsp_audio, parent, false),
                    viewModel)
            }
            else -> {
                // Only the 2D video holder is told whether the device is a tablet.
                FspVideo2dViewHolder(inflater.inflate(R.layout.layout_fsp_video_2d, parent, false),
                    DeviceUtils.isTablet(
                        parent.context),viewModel)
            }
        }
    }

    override fun onBindViewHolder(
        holder: FspViewHolder,
        position: Int,
    ) {
        holder.bind(getItem(position), effectiveVerticalOffset)
    }

    /**
     * Live and non-live variants share a layout, and every other media type falls back to the
     * audio page.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).mediaType) {
            PlayerTrack.MediaType.VIDEO_3D,
            PlayerTrack.MediaType.VIDEO_3D_LIVE,
            -> VIEW_TYPE_VIDEO3D

            PlayerTrack.MediaType.VIDEO_2D,
            PlayerTrack.MediaType.VIDEO_2D_LIVE,
            -> VIEW_TYPE_VIDEO

            else -> VIEW_TYPE_AUDIO
        }
    }

    /**
     * Returns the track's index in the player, or -1 for an empty list or an out-of-range
     * position.
     */
    fun getPlayerIndexForItem(position: Int): Int {
        return if (isValidPosition(position)) {
            getItem(position).playerIndex
        } else {
            -1
        }
    }

    /**
     * Works out which adapter position should show currentTrackIndex and whether the pager should
     * jump there without animation, in three cases: circular mode just toggled, still circular, or
     * linear, where the position is the track index itself.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Suppress("MagicNumber")
    fun findNextPositionForTrackIndex(
        forceUpdate: Boolean = false,
        currentPosition: Int,
        currentTrackIndex: Int,
        currentUniqueId: Long,
    ): PositionUpdate {
        var positionUpdate = forceUpdate
        val newPosition = when {
            wasCircular != circular -> {
                if (circular) {
                    // The start is rounded down to a multiple of the list size so it maps to index
                    // 0 with offset 0. With 5 items HALF_MAX % 5 is 3, giving 1073741820 +
                    // currentTrackIndex.
                    offset = 0
                    // Start near the middle so the list can be scrolled in both directions.
                    HALF_MAX - (HALF_MAX % rawItemCount) + currentTrackIndex
                } else {
                    currentTrackIndex
                }.also {
                    positionUpdate = true
                }
            }

            circular -> {
                var resultPosition = currentPosition
                // The settled page still holds the playing item, but that item's index changed.
                // With 5 items, a position p where p % 5 == 2 and the track now at index 4, offset
                // becomes 2, so (p + 2) % 5 == 4, the pager stays put and every page is rebound.
                if (lastUniqueId == currentUniqueId) {
                    offset = currentTrackIndex - (resultPosition % rawItemCount)
                    notifyDataSetChanged()
                    positionUpdate = true
                }
                val normalizedIndex = getNormalizedIndex(resultPosition)
                // Otherwise step forward to the next position that maps to the track, wrapping
                // past the end. With 5 items, normalized index 3 and target 1, the move is 5 - 3 +
                // 1 = 3 pages ahead; a target of 4 would be 1 page ahead.
                if (normalizedIndex != currentTrackIndex) {
                    resultPosition += when {
                        normalizedIndex < currentTrackIndex -> {
                            currentTrackIndex - normalizedIndex
                        }

                        else -> {
                            (rawItemCount - normalizedIndex) + currentTrackIndex
                        }
                    }
                }
                resultPosition
            }

            else -> {
                currentTrackIndex
            }
        }
        // Recorded last, so a mode toggle is acted on in only one call.
        wasCircular = circular
        return PositionUpdate(
            immediate = positionUpdate,
            position = newPosition)
    }

    /**
     * Items are matched by uniqueId and count as unchanged only when the whole item is equal.
     */
    private class FspItemDiffer : DiffUtil.ItemCallback<PlayerTrackDisplayItem>() {
        override fun areItemsTheSame(
            oldItem: PlayerTrackDisplayItem,
            newItem: PlayerTrackDisplayItem,
        ): Boolean {
            return oldItem.uniqueId == newItem.uniqueId
        }

        override fun areContentsTheSame(
            oldItem: PlayerTrackDisplayItem,
            newItem: PlayerTrackDisplayItem,
        ): Boolean {
            return oldItem == newItem
        }
    }

    data class PositionUpdate(val immediate: Boolean, val position: Int)

    /**
     * The circular flag is set before submitting, so the new mode is already in effect when the
     * commit callback runs.
     */
    fun submitList(playerTracks: PlayerTracks, commitCallback: Runnable?) {
        this.circular = playerTracks.circular
        submitList(playerTracks.tracks, commitCallback)
    }

    /**
     * Rebinds every 2D video entry, found by its index in the current list, so those holders pick
     * up a new effectiveVerticalOffset.
     */
    fun update2dVideoItems() {
        currentList.indices.filter {
            currentList[it].mediaType == PlayerTrack.MediaType.VIDEO_2D_LIVE ||
                currentList[it].mediaType == PlayerTrack.MediaType.VIDEO_2D
        }.forEach(::notifyItemChanged)
    }

    /**
     * Stores the id shown at position, or NO_ID for an invalid position, for the same-item check
     * in findNextPositionForTrackIndex.
     */
    fun updatePlayingTrackUniqueId(position: Int) {
        lastUniqueId = getItemId(position)
    }
}
