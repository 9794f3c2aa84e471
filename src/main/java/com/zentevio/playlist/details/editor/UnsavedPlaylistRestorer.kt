/*
 * Offers to reopen the playlist editor when the unsaved-playlist store holds a playlist.
 * observeRestore subscribes the restore flow through one shared RxSubscriber and passes the stored
 * playlist to a dialog. The dialog's first callback starts the editor activity, and its second
 * runs the store's clear through the same subscriber. onCreate hands that subscriber to the
 * owner's lifecycle, so this class has to be added to that lifecycle as an observer for that step
 * to run.
 */
package com.zentevio.playlist.details.editor

import K8.B
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zentevio.reactive.RxSubscriber
import com.zentevio.util.dependencies.DependenciesManager
import dialogs.UnsavedPlaylistDialogs
import intents.PlaylistIntentBuilder
import com.zentevio.content.Playlist2

class UnsavedPlaylistRestorer(private val context: Context) : DefaultLifecycleObserver {
    private val unsavedPlaylistStore: UnsavedPlaylistStore =
        DependenciesManager.get().playlistDependencies().unsavedPlaylistStore()

    private val subscriber = RxSubscriber()

    private fun subscribeStore() {
        subscriber.execute(unsavedPlaylistStore.clear())
    }

    // The check's result is ignored; the stored playlist is loaded afterwards either way.
    private fun createRestoreFlow(): B<Playlist2> =
        unsavedPlaylistStore
            .hasUnsavedPlaylist()
            .t { unsavedPlaylistStore.unsavedPlaylist() }

    private fun openEditor() {
        context.startActivity(PlaylistIntentBuilder().build(context))
    }

    /**
     * The dialog is given the stored playlist's name, and the editor intent is built without that
     * playlist.
     */
    private fun showRestoreDialog(playlist: Playlist2) {
        UnsavedPlaylistDialogs.createRestoreDialog(
            context,
            playlist.name,
            { openEditor() },
            { subscribeStore() },
        ).show()
    }

    fun observeRestore() {
        subscriber.subscribe(createRestoreFlow(), ::showRestoreDialog)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        owner.lifecycle.a(subscriber)
    }
}
