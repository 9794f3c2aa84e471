/*
 * A LinearLayout of track action buttons plus a download-status icon, whose views come from a
 * generated binding inflated into the toolbar itself. Each listener setter both wires a click
 * handler and decides visibility: a handler shows the button and null hides it. Callers pick the
 * visible buttons just by which handlers they pass. The download icon is driven on its own by
 * setDownloadState, and the row height by setToolbarHeight.
 */
package com.zentevio.mymusic.tracks

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zentevio.R
import com.zentevio.download.DownloadIconState
import databinding.PlayToolbarBinding

class PlayToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent puts the layout's views under the toolbar, and binding
     * keeps them for the setters below.
     */
    private val binding = PlayToolbarBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Only the left padding is replaced, with the list item's text inset; top, right and
        // bottom keep whatever the attributes set.
        setPadding(
            context.resources.getDimensionPixelOffset(R.dimen.track_list_item_primary_text_padding_start),
            paddingTop,
            paddingRight,
            paddingBottom
        )
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setDownloadStatusListener(listener: OnClickListener?) {
        binding.downloadStatusIcon.setOnClickListener(listener)

    }

    /**
     * A null state hides the icon and leaves its last drawn state as it was. A non-null state is
     * applied and shown, but the icon is enabled only for IN_PROGRESS or NONE, so any other state
     * is visible yet disabled.
     */
    fun setDownloadState(downloadState: DownloadIconState?) {
        downloadState?.let {
            binding.downloadStatusIcon.setState(downloadState)
        }

        binding.downloadStatusIcon.isEnabled =
            (downloadState != null && downloadState == DownloadIconState.IN_PROGRESS) || downloadState == DownloadIconState.NONE
        binding.downloadStatusIcon.visibility =
            if (downloadState == null) GONE else VISIBLE
    }

    fun setCopyListener(listener: OnClickListener?) {
        // Null clears the handler and sets GONE, so the button takes no room in the row; the
        // setters below follow the same rule.
        binding.copybutton.visibility =
            if (listener == null) GONE else VISIBLE
        binding.copybutton.setOnClickListener(listener)
    }

    fun setEditDetailsListener(listener: OnClickListener?) {
        binding.editDetailsIcon.visibility =
            if (listener == null) GONE else VISIBLE
        binding.editDetailsIcon.setOnClickListener(listener)
    }

    fun setInfoListener(listener: OnClickListener?) {
        binding.infoIcon.visibility =
            if (listener == null) GONE else VISIBLE
        binding.infoIcon.setOnClickListener(listener)
    }

    fun setPlayListener(listener: OnClickListener?) {
        binding.playIcon.visibility =
            if (listener == null) GONE else VISIBLE
        binding.playIcon.setOnClickListener(listener)
    }

    fun setRadioListener(listener: OnClickListener?) {
        binding.radioIcon.visibility =
            if (listener == null) GONE else VISIBLE
        binding.radioIcon.setOnClickListener(listener)
    }

    fun setPlusListener(listener: OnClickListener?) {
        binding.plusbutton.visibility =
            if (listener == null) GONE else VISIBLE
        binding.plusbutton.setOnClickListener(listener)
    }

    fun setShuffleListener(listener: OnClickListener?) {
        binding.shuffleIcon.visibility =
            if (listener == null) GONE else VISIBLE
        binding.shuffleIcon.setOnClickListener(listener)
    }

    /**
     * Null restores the default minimum from the list item min height dimension; any other value
     * is used directly as pixels.
     */
    fun setToolbarHeight(height: Int?) {
        minimumHeight =
            height
                ?: context.resources.getDimensionPixelOffset(R.dimen.track_list_item_min_height)
    }
}
