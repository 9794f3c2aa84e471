/*
 * Drives one 2D video page of the full-screen player. It wires the back, exit-full-screen, cast
 * and play/pause controls to the view model, and mirrors the observed player state and track
 * progress onto the play/pause icon, the loading spinner, the seek bar and the length label. Every
 * view is looked up once from playerView and may be absent, so each use is null-guarded. The seek
 * bar listener and updateTrackProgress share isUserSeeking, so observed progress is ignored while
 * the user drags, and one seek is sent on release. Artwork is shown only while casting, both at
 * bind time and when the casting state changes.
 */
package com.zentevio.player.ui.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.mediarouter.app.MediaRouteButton
import cast.CastButtonHelper
import com.torraria.player.player_v2.model.PlayerState
import com.zentevio.R
import com.zentevio.player.ui.FspViewModel
import com.zentevio.player.ui.PlayerUiUtils
import com.zentevio.player.ui.model.PlayerTrackDisplayItem
import com.zentevio.player.ui.model.TrackProgress
import com.zentevio.player.videoImage

class FspVideo2dViewHolder(view: View, disableSwipeScroll: Boolean, viewModel: FspViewModel) :
    FspVideoViewHolder(view, viewModel) {

    /**
     * Replaces the base default of false with whatever the creator of this holder passes in.
     */
    override val disableSwipeScroll: Boolean = disableSwipeScroll

    private val back: ImageButton? = playerView.findViewById(R.id.backButton)
    private val exitFullScreen: ImageButton? = playerView.findViewById(R.id.exitFullscreenButton)
    private val cast: MediaRouteButton? = playerView.findViewById(R.id.cast_button)
    private val btnPlayPause: ImageView? = playerView.findViewById(R.id.btnPlayPause)
    private val loadingIndicator: ProgressBar? = playerView.findViewById(R.id.loadingIndicator)
    private val trackProgress: SeekBar? = playerView.findViewById(R.id.trackProgress)
    private val trackLength: TextView? = playerView.findViewById(R.id.trackLength)
    private val currentProgress: TextView? = playerView.findViewById(R.id.currentProgress)
    private val artwork: ImageView? = playerView.findViewById(R.id.recordImage)

    /**
     * Set for the span of a touch drag on the seek bar; while true, updateTrackProgress returns
     * early so incoming progress does not yank the thumb from under the finger.
     */
    private var isUserSeeking: Boolean = false
    /**
     * Captured once in init so bind always offsets from the original padding instead of stacking
     * offsets: with 24 and position 3, every bind gives 27, never 30 or 33.
     */
    private var initialTopPadding: Int = 0

    init {
        setupClicks()
        initialTopPadding = playerView.paddingTop
    }

    private fun setupClicks() {
        exitFullScreen?.setOnClickListener {
            viewModel.onExitFullScreenClick()
        }

        // The cast button gets no click listener here; its setup is left to the helper.
        cast?.let {
            CastButtonHelper.setupCastButton(it.context, it)
        }

        back?.setOnClickListener {
            viewModel.onBackClick()
        }
        btnPlayPause?.setOnClickListener {
            viewModel.onTogglePlayPauseClick()
        }
        trackProgress?.setOnSeekBarChangeListener(TrackSeekBarListener())
    }

    private inner class TrackSeekBarListener : SeekBar.OnSeekBarChangeListener {
        /**
         * Fires for user drags and for programmatic updates from updateTrackProgress, so the
         * elapsed label follows the thumb both while dragging and during playback.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            currentProgress?.let {
                it.text = PlayerUiUtils.makeTimeString(it.context, progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            isUserSeeking = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            isUserSeeking = false
            // Seeking only on release means a whole drag produces a single seekTo with the final
            // position.
            viewModel.seekTo(seekBar.progress)
        }
    }

    /**
     * Applies one TrackProgress snapshot to the bar and writes the total length into view; the
     * elapsed label is updated indirectly through onProgressChanged.
     */
    private fun updateTrackProgress(bar: SeekBar, view: TextView?, progress: TrackProgress) {
        if (isUserSeeking) {
            return
        }

        // Swallow touches on the bar while seeking is not allowed
        bar.setOnTouchListener { _, _ -> !progress.isSeekingEnabled }
        // Max is set before progress because SeekBar clamps progress to the current max; a
        // progress of 300 against an old max of 200 would otherwise show as 200.
        if (bar.max != progress.trackLength) {
            bar.max = progress.trackLength
        }
        bar.progress = progress.currentProgress
        view?.let { it.text = PlayerUiUtils.makeTimeString(it.context, progress.trackLength) }
    }

    override fun bind(item: PlayerTrackDisplayItem?, position: Int) {
        super.bind(item, position)
        // Artwork is only touched when the item has an image URL; its visibility follows
        // isCasting, INVISIBLE keeping its layout space.
        item?.imageUrl?.let {
            artwork?.let { imageView ->
                imageView.visibility = if (isCasting) View.VISIBLE else View.INVISIBLE
                imageView.videoImage(it)
            }
        }
        // Top padding grows with the adapter position on top of the padding captured at
        // construction.
        playerView.setPadding(
            playerView.paddingLeft,
            initialTopPadding + position,
            playerView.paddingRight,
            playerView.paddingBottom
        )
    }

    override fun observe() {
        super.observe()
        // Observers are registered only when a lifecycle owner is available, and each is tied to
        // that owner's lifecycle.
        lifecycleOwner?.let { lifecycleOwner ->
            btnPlayPause?.let { btnPlayPause ->
                viewModel.playerState.observe(lifecycleOwner) { state ->
                    btnPlayPause.setImageResource(
                        if (state == PlayerState.LOADING || state == PlayerState.PLAYING)
                            R.drawable.ic_pause else R.drawable.ic_play_small
                    )
                    loadingIndicator?.let { loadingIndicator ->
                        loadingIndicator.visibility =
                            if (state == PlayerState.LOADING) View.VISIBLE else View.INVISIBLE
                    }
                }
            }
            trackProgress?.let { trackProgress ->
                viewModel.trackProgress.observe(lifecycleOwner) { progress ->
                    updateTrackProgress(
                        trackProgress,
                        trackLength,
                        progress!!
                    )
                }
            }
        }
    }

    /**
     * Keeps artwork visibility in step when casting starts or stops after bind has run.
     */
    override fun updateForIsCastingChanged() {
        super.updateForIsCastingChanged()
        artwork?.visibility = if (isCasting) View.VISIBLE else View.INVISIBLE
    }
}
