/*
 * Header view showing a playlist's cover image and, for playlists the member owns and does not
 * follow, an edit control for visibility. bind wraps the given playlist in a Playlist model with
 * an empty list, shows either the edit control or the spacer, and loads the scaled cover with an
 * optional load listener. Tapping edit records a dialog-shown event and asks to make the playlist
 * public. Confirming records a confirmed event and then shows the public-error dialog; the
 * playlist itself is not changed in this view.
 */
package com.zentevio.playlist.view;

import imageloading.ImageLoadListener;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zentevio.reporting.EventReporter;

import com.zentevio.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.reporting.event.playlist.PlaylistEvents;
import com.zentevio.util.dependencies.DependenciesManager;

import di.Dependencies;

import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;

import java.util.Collections;

import databinding.PlaylistImageHeaderBinding;

import ui.DimensionUtils;

public class PlaylistImageHeaderView extends ConstraintLayout {
	/**
	 * Fetched from DependenciesManager when the field initializers run, before the rest of the
	 * constructor body.
	 */
	private final EventReporter eventTracker = getDependencies().getBrazeTracker();
	private final RhapsodyImageView coverImage;
	private final View editView;
	private final Space spacer;

	private Playlist playlistModel;

	public PlaylistImageHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlaylistImageHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final PlaylistImageHeaderBinding binding = PlaylistImageHeaderBinding.inflate(LayoutInflater.from(context), this);

		coverImage = binding.coverImage;
		editView = binding.editView;
		spacer = binding.spacer;

		editView.setOnClickListener(this::onViewClicked);
		// Binds an empty playlist at once so playlistModel is set before any click or visibility
		// check.
		setup(Playlist.EMPTY);
	}

	private Dependencies getDependencies() {
		return DependenciesManager.get();
	}

	private boolean canChangeVisibility() {
		// Edit is offered only for playlists the member owns and does not follow.
		return !playlistModel.isFollowed() && playlistModel.isOwner();
	}

	private void onViewClicked(final View view) {
		onEditClicked();
	}

	private void onEditClicked() {
		if (playlistModel != null) {
			showVisibilityConfirmDialog();
		}
	}

	private void showVisibilityConfirmDialog() {
		eventTracker.track(PlaylistEvents.visibilityDialogShown(playlistModel));
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.make_playlist_public)
				.setPositiveButton(R.string.make_public, this::onVisibilityConfirmed)
				.setCancelable(true)
				.setNegativeButton(R.string.cancel, null)
				.create()
				.show();
	}

	private void onVisibilityConfirmed(final DialogInterface dialog, final int which) {
		trackVisibilityConfirmed();
		// Confirming always ends in the error dialog, after the confirmed event is tracked.
		showErrorDialog();
	}

	private void trackVisibilityConfirmed() {
		eventTracker.track(PlaylistEvents.visibilityConfirmed(playlistModel));
	}

	private void showErrorDialog() {
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.playlist_public_error_title)
				.setMessage(R.string.playlist_public_error_text)
				.setPositiveButton(R.string.ok, null)
				.create()
				.show();
	}

	private void setupViews(@Nullable final ImageLoadListener imageLoadListener) {
		// Exactly one of the edit control and the spacer is visible; setup passes a null image
		// listener.
		DimensionUtils.setVisible(editView, canChangeVisibility());
		DimensionUtils.setVisible(spacer, !canChangeVisibility());
		coverImage.setImageScaledWithListener(playlistModel, null, imageLoadListener);
	}

	public void bind(Playlist2 playlist, ImageLoadListener imageLoadListener) {
		// Each bind replaces the model that the click handlers and tracking calls read.
		playlistModel = new Playlist(playlist, Collections.emptyList());
		setupViews(imageLoadListener);
	}

	public void setup(Playlist2 playlist) {
		bind(playlist, null);
	}
}
