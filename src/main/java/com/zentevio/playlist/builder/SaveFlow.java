/*
 * Copies the session's picks, shows a progress dialog and saves the copy through an
 * ExistingPlaylistDataSource made from the playlist's id and name. On success the dialog is
 * dismissed and the listener receives a new Playlist built from the original and the copied
 * tracks. On failure the dialog is dismissed and an error dialog offers retry, which runs start()
 * again with a fresh copy of the picks, or cancel, which calls onSaveCancelled.
 */
package com.zentevio.playlist.builder;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.playlist.datasource.ExistingPlaylistDataSource;
import com.zentevio.playlist.datasource.PlaylistDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the playlist builder's picks as the playlist's tracks on the service. Saved, the listener gets the playlist
 * with those tracks; a failed save offers to try again or to cancel (the listener is told of the cancel).
 */
public class SaveFlow {

    public interface SaveFlowListener {
        void onPlaylistSaved(Playlist playlist);

        void onSaveCancelled();
    }

    private final BaseActivity activity;
    private final Playlist playlist;
    private final SaveFlowListener listener;

    public SaveFlow(BaseActivity activity, Playlist playlist, SaveFlowListener listener) {
        this.activity = activity;
        this.playlist = playlist;
        this.listener = listener;
    }

    public void start() {
        // A copy, so the tracks that are saved and the tracks handed to the listener stay the same
        // list even if the picks change while the save is running.
        final List<Track> tracks = new ArrayList<>(BuilderSessionManager.getInstance().getTracks());
        final ProgressDialog progress = ProgressDialog.show(activity, null, activity.getString(R.string.playlist_builder_saving), true);
        new ExistingPlaylistDataSource(playlist.getId(), playlist.getName()).save(tracks, new PlaylistDataSource.PlaylistSaveListener() {
            @Override
            public void onSaved() {
                progress.dismiss();
                listener.onPlaylistSaved(new Playlist(playlist, tracks));
            }

            @Override
            public void onSaveFailed() {
                progress.dismiss();
                // Not cancelable, so the dialog closes only through retry or cancel, and the
                // listener always hears one outcome.
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.list_edit_error_saving_playlist)
                        .setPositiveButton(R.string.retry, (dialog, which) -> start())
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onSaveCancelled())
                        .setCancelable(false)
                        .show();
            }
        });
    }
}
