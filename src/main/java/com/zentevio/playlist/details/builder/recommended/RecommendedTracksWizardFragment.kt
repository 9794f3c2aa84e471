/*
 * Shows recommended tracks as a swipeable card stack for adding to a playlist, with optional audio
 * previews of the top card. Recommendations come from a view model scoped to the parent fragment;
 * tracks already in the playlist editor, held by the activity-scoped view model, are filtered out
 * before they reach the stack. A right swipe adds the track to the editor and reports it as
 * accepted, while a left swipe reports it as rejected. Very short lists ask for more tracks and
 * empty lists trigger a reload. Listeners and the player must be set up in onViewCreated before
 * observation starts, because the first data update already calls into the player.
 */
package com.zentevio.playlist.details.builder.recommended

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import binding.viewBinding
import click.ViewClickListener
import com.zentevio.R
import com.zentevio.databinding.PageRecommendedTrackPickerBinding
import com.zentevio.playlist.details.ui.EditPlaylistActivity
import com.zentevio.playlist.details.ui.PlaylistDetailsViewModel2
import com.zentevio.reporting.amplitude.events.playlist.PlaylistAddingTracksCompletedEvent
import com.zentevio.util.AppSettings
import com.zentevio.util.ListUtils
import com.zentevio.view.cardStack.CardStackLayout
import com.zentevio.view.cardStack.MoveDirection
import dialog.DialogFactory
import com.zentevio.content.Track
import player.SimplePlayer
import state.DataState

class RecommendedTracksWizardFragment : Fragment(R.layout.page_recommended_track_picker),
    CardStackLayout.CardStackListener {

    private val playlistViewModel: PlaylistDetailsViewModel2 by activityViewModels()
    /**
     * Owned by the parent fragment, so anything else using the parent as owner sees the same
     * recommendations and load state.
     */
    private val recommendedViewModel: RecommendedTracksViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })
    /**
     * Assigned in onViewCreated before observeData; playTrack touches it even when previewing is
     * off, so any earlier data update would throw.
     */
    private lateinit var simplePlayer: SimplePlayer

    private val binding: PageRecommendedTrackPickerBinding by viewBinding(PageRecommendedTrackPickerBinding::bind)

    /**
     * Toggled by the preview button and forced off in onPause.
     */
    private var isPreviewing = false

    // Track of the card currently shown on top of the stack, after filtering.
    private var topTrack: Track? = null

    private fun updatePlayButtonIcon() {
        binding.previewButton.setImageResource(
            if (isPreviewing) R.drawable.ic_play_disabled_24dp
            else R.drawable.ic_play_selected_24dp
        )
    }

    private fun setupListeners() {
        binding.cardStack.setListener(this)
        updatePlayButtonIcon()
        binding.previewButton.setOnClickListener { toggleSimplePreview() }
        binding.dislikeButton.setOnClickListener(object : ViewClickListener() {
            override fun onViewClicked(v: View) {
                binding.cardStack.swipeTopCardLeft()
            }
        })
        binding.likeButton.setOnClickListener(object : ViewClickListener() {
            override fun onViewClicked(v: View) {
                binding.cardStack.swipeTopCardRight()
            }
        })
        binding.errorView.setRetry { recommendedViewModel.reload() }
    }

    private fun observeData() {
        // Bound to the view lifecycle so updates stop once the view is destroyed; loading is
        // requested only after the observer is attached.
        recommendedViewModel.recommendations().observe(viewLifecycleOwner) { state ->
            handleTracksState(state)
        }
        recommendedViewModel.loadRecommendations()
    }

    private fun showDialogIfNeeded() {
        if (!AppSettings.wasWizardIntroShown()) {
            DialogFactory.createWizardIntroDialog(requireContext()).show()
        }
    }

    private fun toggleSimplePreview() {
        isPreviewing = !isPreviewing
        updatePlayButtonIcon()
        // Previews the track of the shown top card. When previewing is switched
        // off, playTrack stops playback even if the track is null.
        playTrack(topTrack)
    }

    private fun animateAlphaIn() {
        // Starts from the current alpha, e.g. 0.25 after a full drag, and brings all three labels
        // back to 1 over 150 ms.
        val animator = ValueAnimator.ofFloat(binding.trackName.alpha, 1f).apply {
            addUpdateListener {
                val alpha = it.animatedValue as Float
                binding.trackName.alpha = alpha
                binding.albumName.alpha = alpha
                binding.artistName.alpha = alpha
            }
            duration = 150
            interpolator = AccelerateDecelerateInterpolator()
        }
        animator.start()
    }

    private fun handleTracksState(dataState: DataState<List<Track>>) {
        val tracks = dataState.data()
        // Null and empty data both land in the else branch; if the state is neither loading nor
        // failed, the content, progress and error views are all hidden.
        if (!tracks.isNullOrEmpty()) {
            binding.contentGroup.visibility = View.VISIBLE
            binding.progressBarWizard.visibility = View.GONE
            binding.errorView.visibility = View.GONE
            // Skip tracks that are already in the playlist
            setTracks(tracks.filter { new ->
                !playlistViewModel.editor().trackList().items().contains(new)
            })
            // Runs on every non-empty update, so the intro dialog appears whenever AppSettings
            // reports it as unshown.
            showDialogIfNeeded()
        } else {
            binding.contentGroup.visibility = View.GONE
            binding.progressBarWizard.visibility = if (dataState.isLoading()) View.VISIBLE else View.GONE
            binding.errorView.visibility = if (dataState.error() != null) View.VISIBLE else View.GONE
        }
    }

    private fun setTracks(tracks: List<Track>) {
        binding.cardStack.setItems(tracks)
        val track = ListUtils.firstOrNull(tracks)
        topTrack = track
        bindTrackInfo(track)
        playTrack(track)
        // Sizes are counted after filtering: if all 5 received tracks are already in the playlist,
        // the list is empty and a reload follows; 1 to 3 left asks for more; 4 or more does
        // nothing.
        when {
            tracks.isEmpty() -> {
                recommendedViewModel.reload()
            }
            tracks.size <= 3 -> {
                recommendedViewModel.loadMore()
            }
        }
    }

    private fun bindTrackInfo(it: Track?) {
        binding.trackName.text = it?.name()
        binding.artistName.text = it?.artistName()
        binding.albumName.text = it?.albumName()
    }

    private fun playTrack(track: Track?) {
        if (isPreviewing) {
            // A track that is already playing is not restarted, so toggling or rebinding keeps the
            // current position.
            if (track != null && !simplePlayer.isPlaying(track)) {
                simplePlayer.play(track.previewUrl(), track)
            }
        } else {
            simplePlayer.stop()
        }
    }

    // Fades the track info while the top card is dragged away
    private fun applyCardAlpha(fraction: Float) {
        // Fraction 0 keeps full alpha and fraction 1 gives 0.25, so the labels dim but never
        // vanish during a drag.
        binding.trackName.alpha = 1 - (fraction * 0.75f)
        binding.albumName.alpha = 1 - (fraction * 0.75f)
        binding.artistName.alpha = 1 - (fraction * 0.75f)
    }

    override fun onStackRestored() {
        // Runs when a dragged card returns to the stack, clearing the drag highlight and fading
        // the labels back in.
        binding.likeButton.resetState()
        binding.dislikeButton.resetState()
        animateAlphaIn()
    }

    override fun onCardDragged(progress: Float, moveDirection: MoveDirection, isFromButton: Boolean) {
        // Button-driven moves skip the drag feedback on the buttons and labels.
        if (isFromButton) return

        // Any direction other than LEFT is treated as a right drag.
        if (moveDirection == MoveDirection.LEFT) {
            binding.dislikeButton.setDragProgress(progress)
            binding.likeButton.clearDragProgress()
        } else {
            binding.likeButton.setDragProgress(progress)
            binding.dislikeButton.clearDragProgress()
        }
        applyCardAlpha(progress)
    }

    override fun onCardDismissedRight(isFromButton: Boolean, track: Track) {
        // Restores full label alpha at once instead of animating.
        applyCardAlpha(0f)
        if (!isFromButton) {
            binding.likeButton.animateClick()
        }
        simplePlayer.stop()
        // The source is set before the editor receives the track, so the added track carries the
        // wizard as its origin.
        track.source = PlaylistAddingTracksCompletedEvent.TrackSource.RECOMMENDED_WIZARD.sourceName
        playlistViewModel.editor().actions().addTrack(track)
        recommendedViewModel.onTrackAccepted(track)
    }

    override fun onCardDismissedLeft(isFromButton: Boolean, track: Track) {
        applyCardAlpha(0f)
        if (!isFromButton) {
            binding.dislikeButton.animateClick()
        }
        simplePlayer.stop()
        recommendedViewModel.onTrackRejected(track)
    }

    /**
     * Previewing is switched off rather than only paused, so returning to the screen does not
     * resume audio until the button is tapped again.
     */
    override fun onPause() {
        super.onPause()
        if (isPreviewing) {
            simplePlayer.pause()
            isPreviewing = false
            updatePlayButtonIcon()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        // Requires the host to be EditPlaylistActivity, otherwise the cast throws; it must run
        // before observeData.
        simplePlayer = (requireActivity() as EditPlaylistActivity).simplePlayer()
        observeData()
    }
}
