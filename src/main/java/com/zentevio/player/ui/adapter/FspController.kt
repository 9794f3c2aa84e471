/*
 * Connects a ViewPager2 to an FspAdapter and keeps the shown page and the playing track in step in
 * both directions. New track lists arrive through updatePlayerTracks, which after each commit asks
 * the adapter for the target position and either jumps there or posts a smooth scroll. Settled
 * pages go the other way: the controller swaps the attached view holder, records the shown item's
 * id in the adapter, and asks the view model to play that page's track. It also attaches and
 * detaches the current holder with lifecycle start and stop, and hands saved state to the first
 * holder attached.
 */
package com.zentevio.player.ui.adapter

import android.os.Parcelable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zentevio.player.ui.FspViewModel
import com.zentevio.player.ui.model.PlayerTracks
import com.zentevio.util.BackgroundStateObserver

class FspController(
    private val viewPager: ViewPager2,
    private val viewModel: FspViewModel,
    backgroundStateObserver: BackgroundStateObserver,
    parcelable: Parcelable?,
) : DefaultLifecycleObserver {

    private val adapter = FspAdapter(viewModel)

    /**
     * Adapter position the pager should show for the playing track. It stays -1 until the first
     * track list is placed, which forces an immediate jump.
     */
    private var currentlyPlayingPosition = -1
    /**
     * Set by ignorePendingUpdates; while true, updateForPageChanged does nothing.
     */
    private var ignorePending = false
    /**
     * Set on a drag; after that, settled pages change the track even within the background grace
     * period.
     */
    private var userInteractionDetected = false
    private var currentViewHolder: FspViewHolder? = null
    /**
     * State restored into the first holder attached, then dropped so later holders start fresh.
     */
    private var _savedInstanceState: Parcelable? = parcelable

    init {
        viewPager.adapter = adapter
        // Without an item animator, change notifications rebind pages without animating them.
        viewPager.getRecyclerView()?.itemAnimator = null
        viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {

                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            // The work is posted rather than run inside the scroll callback, and
                            // currentItem is read when it runs.
                            viewPager.post {
                                updateForPageChanged(viewPager.currentItem)
                            }
                        }
                        ViewPager2.SCROLL_STATE_DRAGGING -> {
                            userInteractionDetected = true
                        }
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Also settles when the pager rests exactly on the playing position with no
                    // pixel offset.
                    if (currentlyPlayingPosition == position && positionOffsetPixels == 0) {
                        viewPager.post {
                            updateForPageChanged(position)
                        }
                    }
                }

                private fun shouldChangeTrackBasedOnPageChange(): Boolean {
                    // Without a user drag, page changes switch tracks only once the background
                    // grace period is over.
                    return userInteractionDetected || !backgroundStateObserver.isWithinGracePeriod()
                }

                fun ViewPager2.findViewHolderForAdapterPosition(position: Int): FspViewHolder? {
                    return getRecyclerView()?.findViewHolderForAdapterPosition(position) as? FspViewHolder
                }

                fun updateForPageChanged(position: Int) {
                    if (!ignorePending) {
                        viewPager.findViewHolderForAdapterPosition(position).let {
                            // The looked-up holder may be null. The old holder is detached before
                            // the new one attaches, and swiping follows the new holder's
                            // disableSwipeScroll.
                            if (currentViewHolder != it) {
                                currentViewHolder?.detach()
                                currentViewHolder = it
                                attachCurrentViewHolder()
                                if (currentViewHolder?.disableSwipeScroll == true) {
                                    disableRecyclerViewScrolling()
                                } else {
                                    enableRecyclerViewScrolling()
                                }
                            }
                        }
                        // Recorded before any track change, so the next commit can tell whether
                        // this page's item has only moved within the list.
                        adapter.updatePlayingTrackUniqueId(position)
                        if (adapter.itemCount > 0) {
                            if (shouldChangeTrackBasedOnPageChange()) {
                                viewModel.changeTrackIfNotCurrentlyPlayingIndex(
                                    index = adapter.getPlayerIndexForItem(position))
                            }
                        }
                    }
                }
            }
        )
    }

    // ViewPager2 hosts its pages in an internal RecyclerView as its first child.
    fun ViewPager2.getRecyclerView(): RecyclerView? {
        return getChildAt(0) as? RecyclerView
    }

    private fun attachCurrentViewHolder() {
        currentViewHolder?.let {
            // The saved state is used once and then dropped.
            it.attach(_savedInstanceState)
            _savedInstanceState = null
        }
    }

    private fun disableRecyclerViewScrolling() {
        viewPager.isUserInputEnabled = false
    }

    private fun enableRecyclerViewScrolling() {
        viewPager.isUserInputEnabled = true
    }

    fun ignorePendingUpdates() {
        ignorePending = true
    }

    /**
     * In circular mode itemCount is Integer.MAX_VALUE, so any non-negative position passes.
     */
    private fun isValidPosition(position: Int) = position >= 0 && position < adapter.itemCount

    private fun scrollToPosition(position: Int) {
        if (isValidPosition(position)) {
            viewPager.setCurrentItem(position, false)
        }
    }

    private fun smoothScrollToPosition(position: Int) {
        if (isValidPosition(position)) {
            viewPager.setCurrentItem(position, true)
        }
    }

    fun onPreviousClick() {
        // If the view model did not restart the current track, move one page back; the resulting
        // page change then selects that page's track.
        if (viewModel.seekBackToStartIfThresholdExceeded().not()) {
            viewPager.post {
                smoothScrollToPosition(currentlyPlayingPosition - 1)
            }
        }
    }

    fun onSaveInstanceState(): Parcelable? {
        return currentViewHolder?.onSaveInstanceState()
    }

    fun setEffectiveVerticalOffset(value: Int) {
        // Rebinding happens only when the value actually changes.
        if (adapter.effectiveVerticalOffset != value) {
            adapter.effectiveVerticalOffset = value
            adapter.update2dVideoItems()
        }
    }

    fun getEffectiveVerticalOffset() = adapter.effectiveVerticalOffset

    override fun onStart(owner: LifecycleOwner) {
        attachCurrentViewHolder()
    }

    override fun onStop(owner: LifecycleOwner) {
        // currentViewHolder is kept after detaching, so onStart can attach it again.
        currentViewHolder?.detach()
    }

    fun updatePlayerTracks(playerTracks: PlayerTracks) {
        // The callback runs once the new list is committed, so the positions computed inside it
        // match the adapter's contents.
        adapter.submitList(playerTracks) {
            // Skipped when currentTrackIndex is out of range, including for an empty list.
            if (playerTracks.currentTrackIndex in playerTracks.tracks.indices) {
                val positionUpdate = adapter.findNextPositionForTrackIndex(
                    forceUpdate = currentlyPlayingPosition == -1,
                    currentPosition = viewPager.currentItem,
                    currentTrackIndex = playerTracks.currentTrackIndex,
                    currentUniqueId = playerTracks.tracks[playerTracks.currentTrackIndex].uniqueId
                )
                // Immediate cases (first placement, a circular toggle or a realigned offset) jump
                // without animation. Otherwise the position is worked out again on a later message
                // and scrolled to smoothly.
                if (positionUpdate.immediate) {
                    currentlyPlayingPosition = positionUpdate.position
                    scrollToPosition(currentlyPlayingPosition)
                } else {
                    viewPager.post {
                        updateCurrentPosition(playerTracks)
                    }
                }
            }
        }
    }

    /**
     * Second pass after the post. The circular flag is already recorded, so only a realignment
     * makes this immediate; otherwise it scrolls smoothly if the pager is not already on the
     * target.
     */
    private fun updateCurrentPosition(playerTracks: PlayerTracks) {
        adapter.findNextPositionForTrackIndex(
            forceUpdate = false,
            currentPosition = viewPager.currentItem,
            currentTrackIndex = playerTracks.currentTrackIndex,
            currentUniqueId = playerTracks.tracks[playerTracks.currentTrackIndex].uniqueId
        ).also {
            currentlyPlayingPosition = it.position
            if (it.immediate) {
                scrollToPosition(currentlyPlayingPosition)
            } else if (currentlyPlayingPosition != viewPager.currentItem) {
                smoothScrollToPosition(currentlyPlayingPosition)
            }
        }
    }
}
