/*
 * A panel that shows a playlist's track count and total duration and switches between loading,
 * error and data layouts according to the DataState passed to bindState. Its layout is inflated in
 * init, and each state method sets the visibility of the same set of child views so that only one
 * layout shows at a time. Clicks on the edit and retry buttons are passed to lambdas the caller
 * registers.
 */
package com.zentevio.playlist.details.builder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.zentevio.R
import com.zentevio.extensions.bindView
import E7.DataState
import com.zentevio.content.Playlist
import n8.visible

class PlaylistBuilderEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * In the error state this group is set to View.INVISIBLE rather than through visible, so the
     * track and duration rows keep their space in the layout.
     */
    private val tracksDataGroup: Group by bindView(R.id.tracksDataGroup)
    private val tracksTextView: TextView by bindView(R.id.tracksTextView)
    private val durationTextView: TextView by bindView(R.id.durationTextView)
    private val editButton: Button by bindView(R.id.editButton)
    private val loadingSpinner: ProgressBar by bindView(R.id.loadingSpinner)
    private val errorMessage: TextView by bindView(R.id.errorMessage)
    private val retryButton: Button by bindView(R.id.retryButton)

    init {
        // The layout is inflated into this view here, before any state method reads the bound
        // child views.
        View.inflate(context, R.layout.playlist_builder_editor_kt, this)

        elevation = resources.getDimension(R.dimen.playlist_editor_elevation)
        setBackgroundResource(R.drawable.round_top_corners)
    }

    fun setEditClickListener(action: () -> Unit) {
        editButton.setOnClickListener {
            action()
        }
    }

    /**
     * A null state returns at once and leaves the current display unchanged. Loading takes
     * priority over an error, and an error over data, so a state that is both loading and failed
     * shows the spinner.
     */
    fun bindState(state: DataState?) {
        if (state == null) {
            return
        }

        when {
            state.isLoading -> showLoadingState()
            state.error != null -> showErrorState()
            else -> setDataView(state)
        }
    }

    private fun showErrorState() {
        tracksDataGroup.visibility = View.INVISIBLE
        errorMessage.visible = true
        editButton.visible = false
        retryButton.visible = true
        loadingSpinner.visible = false
    }

    fun setRetryClickListener(action: () -> Unit) {
        retryButton.setOnClickListener {
            action()
        }
    }

    private fun showLoadingState() {
        tracksDataGroup.visible = true
        errorMessage.visible = false
        retryButton.visible = false
        editButton.visible = false
        loadingSpinner.visible = true

        // These placeholder texts replace the previous count and duration while a load runs.
        tracksTextView.text = "-"
        durationTextView.text = "--:--"
    }

    private fun setDataView(state: DataState) {
        tracksDataGroup.visible = true
        errorMessage.visible = false
        retryButton.visible = false
        editButton.visible = true
        loadingSpinner.visible = false

        // A null track list counts as empty, so the count reads "0" and the duration comes from an
        // empty list.
        val tracks = state.tracks.orEmpty()

        tracksTextView.text = tracks.size.toString()
        durationTextView.text = Playlist.formatDuration(tracks)
        // Editing is enabled only when there is at least one track, for example disabled for 0
        // tracks and enabled for 3.
        editButton.isEnabled = tracks.isNotEmpty()
    }
}
