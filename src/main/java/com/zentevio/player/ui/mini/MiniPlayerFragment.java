/*
 * Mini player fragment that observes MiniPlayerViewModel LiveData for player state, progress,
 * track info, previous/next availability and casting. From these it updates the play/pause button,
 * loading spinner, progress bar, track text, bookmark button, and either the album art or a video
 * surface. A tap opens the full-screen player. A horizontal swipe animates and, after
 * ANIMATION_DURATION, asks the view model for the next or previous track, or bounces back when
 * there is none. Video views are attached in onStart and on track changes and detached in onStop
 * and onDestroyView; isVideoSurfaceRequiredForLocalPlayback and isCasting decide whether the
 * player controller gets the view.
 */
package com.zentevio.player.ui.mini;

import navigation.PlayerNavigator;

import artwork.AlbumArtData;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.player.PlayerExtensionsKt;
import com.zentevio.player.ui.BlurredImageFetcherKt;
import com.zentevio.player.ui.BookmarkButtonUpdater;
import com.zentevio.player.ui.MiniPlayerViewModel;
import com.zentevio.player.ui.PlayerUiUtils;
import com.zentevio.player.ui.SwipeAnimator;
import com.zentevio.player.ui.model.CurrentTrackInfo;
import com.zentevio.player.ui.model.TrackProgress;
import com.zentevio.reporting.amplitude.events.SourceName;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.GestureDetector;

import java.util.Objects;

import com.zentevio.util.view.ViewUtils;

import databinding.MiniPlayerFragmentBinding;

public class MiniPlayerFragment extends Fragment implements GestureDetector.GestureListener {

    private MiniPlayerFragmentBinding binding;

    private MiniPlayerViewModel viewModel;
    private AlbumArtData imageData;
    private SwipeAnimator swipeAnimator;
    /**
     * Set only from LiveData and false until the first emission, so early swipes bounce back.
     */
    private boolean hasNextTrack, hasPreviousTrack;
    private BookmarkButtonUpdater bookmarkButtonUpdater;

    /**
     * True from a successful video attach until the next detach; updateForIsCastingChanged does
     * nothing while it is false.
     */
    private boolean isVideoSurfaceRequiredForLocalPlayback = false;
    private boolean isCasting = false;
    /**
     * Kept only to detect changes, which refresh the activity's cast menu item.
     */
    private boolean currentTrackIsDolbyAtmos;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MiniPlayerFragmentBinding.inflate(inflater, container, false);
        // The bookmark updater is created here, before observeViewModel registers the observers
        // whose callbacks use it and assigns viewModel.
        initView();
        initButtonUpdaters();
        initGestures();
        observeViewModel();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs before binding is cleared, because detaching reads the binding's player views.
        detachPlayerView();

        binding = null;
    }

    @Override
    public void onGesture(View view, GestureDetector.Gesture gesture) {
        switch (gesture) {
            case TAP:
                openFullScreenPlayer();
                break;

            case LEFT_TO_RIGHT:
                // The animation starts at once, and the track switch is posted to run after it.
                if (hasPreviousTrack) {
                    swipeAnimator.animateLeftToRightSwipe();
                    startPreviousTrackDelayed();
                } else {
                    swipeAnimator.animateReturnFromSwipedStateBounce();
                }
                break;

            case RIGHT_TO_LEFT:
                if (hasNextTrack) {
                    swipeAnimator.animateRightToLeftSwipe();
                    startNextTrackDelayed();
                } else {
                    swipeAnimator.animateReturnFromSwipedStateBounce();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-attaches the video surface each time the fragment becomes visible, since onStop
        // releases it.
        attachPlayerViewIfCurrentTrackIsVideo();
    }

    @Override
    public void onStop() {
        super.onStop();

        detachPlayerView();
    }

    private void attachPlayerViewIfCurrentTrackIsVideo() {
        attachPlayerViewIfCurrentTrackIsVideo(viewModel.getCurrentTrack());
    }

    /**
     * Returns true only when all five video views exist in the binding and the track is a video;
     * on false, setupAlbumArt falls back to artwork.
     */
    private boolean attachPlayerViewIfCurrentTrackIsVideo(@Nullable PlayerTrack track) {
        boolean viewAttached = false;

        if (binding.playerView != null &&
            binding.playerView3d != null &&
            binding.albumArt != null &&
            binding.blurredBackground != null &&
            binding.videoContainer != null) {

            if (track != null && track.isVideo()) {
                binding.albumArt.setVisibility(View.INVISIBLE);
                binding.blurredBackground.setVisibility(View.INVISIBLE);
                binding.videoContainer.setVisibility(View.VISIBLE);

                // Live videos have no track progress to show
                showTrackProgress(!track.isVideo2DLive() && !track.isVideo3DLive());

                // Must be set before updateForIsCastingChanged, which returns null while the flag
                // is false.
                isVideoSurfaceRequiredForLocalPlayback = true;

                StyledPlayerView playerView = updateForIsCastingChanged(track);

                if (playerView != null) {
                    playerView.setVisibility(View.VISIBLE);
                }

                viewAttached = true;
            }
        }

        return viewAttached;
    }

    /**
     * Releases both player views from the controller, hides the container and clears the flag, so
     * later casting changes do not re-attach anything.
     */
    private void detachPlayerView() {
        detachPlayerView(binding.playerView);
        detachPlayerView(binding.playerView3d);

        View videoContainer = binding.videoContainer;
        if (videoContainer != null) {
            videoContainer.setVisibility(View.GONE);
        }

        isVideoSurfaceRequiredForLocalPlayback = false;
    }

    private void detachPlayerView(StyledPlayerView playerView) {
        if (playerView != null) {
            viewModel.getPlayerController().detachPlayerView(playerView);
            playerView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the 3D view for 3D or 3D-live tracks and the 2D view otherwise, detaching the other so
     * only one is attached at a time; a non-video or null track gives null.
     */
    @Nullable
    private StyledPlayerView getPlayerView(@Nullable PlayerTrack track) {
        // 2D and 3D videos use separate player views.

        if (track != null && track.isVideo()) {
            if (track.isVideo3D() || track.isVideo3DLive()) {
                StyledPlayerView playerView = binding.playerView3d;

                detachPlayerView(binding.playerView);

                return playerView;
            }

            StyledPlayerView playerView = binding.playerView;

            detachPlayerView(binding.playerView3d);

            return playerView;
        }

        return null;
    }

    private void initButtonUpdaters() {
        binding.favoriteButton.setScreenName(SourceName.MINI_PLAYER.sourceName);

        bookmarkButtonUpdater = new BookmarkButtonUpdater(binding.bookmarkButton);
    }

    private void initGestures() {
        swipeAnimator = new SwipeAnimator(binding.swipeContainer);
        // The detector is given the container, the animator and this listener; the instance is not
        // stored.
        new GestureDetector(binding.swipeContainer, swipeAnimator, this);
    }

    private void initView() {
        binding.trackProgress.setEnabled(false);
        binding.playPauseButton.setOnClickListener(v -> onPlayPauseStopClick());
        if (binding.playerView3d != null) {
            View videoSurfaceView = binding.playerView3d.getVideoSurfaceView();
            if (videoSurfaceView != null) {
                videoSurfaceView.setOnClickListener(v -> openFullScreenPlayer());
            }
        }
    }

    private void observeViewModel() {
        viewModel = DependenciesManager.get().getViewModelProvider().getMiniPlayerViewModel();

        // Reads the current casting value right away so the first attach uses it, with null
        // counting as not casting; updateIsCasting then acts only when later values differ.
        Boolean isCastingValue = viewModel.isCasting().getValue();
        isCasting = isCastingValue != null && isCastingValue;

        viewModel.getPlayerState().observe(getViewLifecycleOwner(), this::updatePlayerState);
        viewModel.getTrackProgress().observe(getViewLifecycleOwner(), this::updateTrackProgress);
        viewModel.getCurrentTrackInfo().observe(getViewLifecycleOwner(), this::updateCurrentTrackInfo);
        viewModel.getHasPrevious().observe(getViewLifecycleOwner(), hasPrevious -> this.hasPreviousTrack = hasPrevious);
        viewModel.getHasNext().observe(getViewLifecycleOwner(), hasNext -> this.hasNextTrack = hasNext);
        viewModel.isCasting().observe(getViewLifecycleOwner(), this::updateIsCasting);
    }

    private void onPlayPauseStopClick() {
        // The toggle is not called here; PlayPauseAnimationListener calls it when this animation
        // ends.
        final Animation animity = AnimationUtils.loadAnimation(getContext(),
                                                               2130772029);
        binding.playPauseButton.startAnimation(animity);
        animity.setAnimationListener(new PlayPauseAnimationListener());
    }

    private void onTrackChanged(@Nullable PlayerTrack track) {
        setupAlbumArt(track);

        updateFavoritesAndBookmarksButtonState();
    }

    private void openFullScreenPlayer() {
        PlayerNavigator.openPlayer(requireActivity(), true);
    }

    /**
     * Non-video path: it detaches any video, shows progress and displays artwork. A null track, or
     * missing art views, leaves the art views untouched.
     */
    private void setupAlbumArt(@Nullable PlayerTrack track) {
        if (!attachPlayerViewIfCurrentTrackIsVideo(track)) {
            detachPlayerView();

            showTrackProgress(true);

            if (track != null && binding.albumArt != null && binding.blurredBackground != null) {
                binding.blurredBackground.setVisibility(View.VISIBLE);
                binding.albumArt.setVisibility(View.VISIBLE);

                AlbumArtData data = new AlbumArtData(track.imageUrl);
                // Art and blurred background reload only when the new AlbumArtData differs by
                // equals from the last one shown.
                if (!Objects.equals(imageData, data)) {
                    imageData = data;

                    if (data != null && data.url != null) {
                        binding.albumArt.setSource(data);
                    } else {
                        binding.albumArt.clearImage();
                    }

                    BlurredImageFetcherKt.fetchBlurredImageAndCrossfade(binding.blurredBackground, data, this);
                }
            }
        }
    }

    private void showTrackProgress(Boolean shouldBeVisible) {
        binding.trackProgress.setVisibility(shouldBeVisible ?
                                       View.VISIBLE : View.INVISIBLE);
    }

    private void startNextTrackDelayed() {
        // A delay equal to the 350 ms slide-out lets the view leave before the track changes,
        // while the re-entry phase is still running.
        binding.getRoot().postDelayed(viewModel::playNext, SwipeAnimator.ANIMATION_DURATION);
    }

    private void startPreviousTrackDelayed() {
        binding.getRoot().postDelayed(() -> viewModel.playPrevious(true), SwipeAnimator.ANIMATION_DURATION);
    }

    private void updateCurrentTrackInfo(CurrentTrackInfo trackInfo) {
        binding.trackName.setText(trackInfo.getTrackName());
        binding.artistName.setText(trackInfo.getArtistName());
        binding.artistName.setEnabled(trackInfo.isArtistNameEnabled());
        updateCurrentTrackIsDolbyAtmos(trackInfo.isAtmos());
        // Every track-info emission redoes the art or video setup and the bookmark update for the
        // view model's current track.
        onTrackChanged(viewModel.getCurrentTrack());
    }

    private void updateCurrentTrackIsDolbyAtmos(boolean isDolbyAtmos) {
        // Acts only on a change; since the field starts false, a first non-Atmos emission does
        // nothing.
        if (currentTrackIsDolbyAtmos != isDolbyAtmos) {
            currentTrackIsDolbyAtmos = isDolbyAtmos;

            FragmentActivity activity = getActivity();

            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;

                baseActivity.updateCastMenuItemVisibility();
            }
        }
    }

    private void updateFavoritesAndBookmarksButtonState() {
        bookmarkButtonUpdater.update(Screen.MINI_PLAYER);
    }

    @Nullable
    private StyledPlayerView updateForIsCastingChanged(@Nullable PlayerTrack track) {
        // While casting, the view is detached from the controller and the placeholder shows the
        // track image. When playing locally, the controller is set up with the view and the
        // placeholder is hidden.
        if (isVideoSurfaceRequiredForLocalPlayback) {
            StyledPlayerView playerView = getPlayerView(track);

            if (playerView != null) {
                if (isCasting) {
                    viewModel.getPlayerController().detachPlayerView(playerView);
                } else {
                    viewModel.getPlayerController().setupPlayerView(playerView);
                }
            }

            if (track != null && playerView != null) {
                ImageView placeholderImageView = playerView.findViewById(R.id.artwork_placeholder);

                if (placeholderImageView != null) {
                    placeholderImageView.setVisibility(isCasting ? View.VISIBLE : View.INVISIBLE);

                    if (isCasting) {
                        PlayerExtensionsKt.videoImage(placeholderImageView, track.imageUrl);
                    }
                }
            }

            return playerView;
        }

        return null;
    }

    private void updateIsCasting(Boolean isCasting) {
        // Acts only when the value changes, and then re-applies the casting setup to the current
        // track.
        if (this.isCasting != isCasting) {
            this.isCasting = isCasting;
            updateForIsCastingChanged(viewModel.getCurrentTrack());
        }
    }

    private void updatePlayPauseButton(PlayerState playerState) {
        binding.playPauseButton.setEnabled(PlayerUiUtils.isPlayPauseIconEnabled(playerState));
        binding.playPauseButton.setSelected(PlayerUiUtils.shouldShowPauseButton(playerState));
    }

    private void updatePlayerState(PlayerState playerState) {
        updatePlayPauseButton(playerState);
        updateTrackLoadingProgress(playerState);
        // The bookmark button is also refreshed on every player state change, not only on track
        // changes.
        updateFavoritesAndBookmarksButtonState();
    }

    private void updateTrackLoadingProgress(PlayerState playerState) {
        ProgressBar progressBar = binding.loadingProgress;
        if (progressBar != null) {
            // The spinner is shown only while the state is LOADING.
            ViewUtils.setShown(progressBar,
                                    playerState == PlayerState.LOADING);
        }
    }

    private void updateTrackProgress(@NonNull TrackProgress trackProgress) {
        // The max is set before the progress, so the new position is measured against the new
        // length.
        if (binding.trackProgress.getMax() != trackProgress.trackLength) {
            binding.trackProgress.setMax(trackProgress.trackLength);
        }
        binding.trackProgress.setProgress(trackProgress.currentProgress);
    }

    private class PlayPauseAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // NO-OP
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The toggle happens only after the press animation finishes, followed by a second
            // animation.
            viewModel.onTogglePlayPauseClick();

            final Animation followUpAnimation = AnimationUtils.loadAnimation(getContext(), 2130772052);
            binding.playPauseButton.startAnimation(followUpAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // NO-OP
        }
    }
}
