/*
 * Shows one audio-quality tab's bitrate choices as mutually exclusive checkable rows and sends the
 * chosen bitrate to a presenter built for that tab. The tab comes from the fragment arguments
 * written by newInstance. Both the tab and the presenter are lazy, so they are first read in
 * onViewCreated, when the arguments exist. On view creation, click handlers are bound, the
 * lossless row is shown or hidden, and the row matching the presenter's current bitrate is
 * checked.
 */
package com.zentevio.settings.audio

import android.os.Bundle
import android.view.View
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.torraria.player.data.Bitrate
import com.zentevio.R
import com.zentevio.RhapsodyApplication
import com.zentevio.ui.dialog.showTorrariaDialog
import databinding.FragmentAudioQualityTabBinding
import viewbinding.viewBinding

class AudioQualityTabFragment : Fragment(R.layout.fragment_audio_quality_tab) {

    private val binding by viewBinding(FragmentAudioQualityTabBinding::bind)

    /**
     * Lazy because newInstance sets arguments only after construction, so an eager read would make
     * requireArguments throw.
     */
    private val tabLazy = lazy { readTabArgument() }
    private val presenterLazy = lazy { createPresenter() }

    private val presenter: AudioQualityPresenter
        get() = presenterLazy.value

    private val tab
        get() = tabLazy.value

    private fun createPresenter() = AudioQualityPresenterBuilder(
        tab = tab,
    ).build()

    private fun AudioQualityView.bindOptionClick(bitrate: Bitrate, onClick: (() -> Unit)? = null) {
        setOnClickListener {
            // Tapping the already checked row does nothing, so the presenter is not told the same
            // bitrate twice.
            if (!this.isChecked) {
                selectOption(this)
                presenter.selectBitrate(bitrate)
                // Only the lossless row passes a callback, which opens the dialog after the
                // selection is stored.
                onClick?.invoke()
            }
        }
    }

    private fun updateLosslessVisibility() = with(binding) {
        val losslessAvailable = RhapsodyApplication.getEnvironment().isLosslessAvailable()

        with(lossless) {
            isVisible = losslessAvailable
            // When lossless is unavailable, the row is hidden and gets no click handler.
            if (losslessAvailable) {
                bindOptionClick(Bitrate.LOSSLESS) {
                    showLosslessDialog()
                }
            }
        }
        losslessMessage.isVisible = losslessAvailable
    }

    private fun showLosslessDialog() {
        requireContext().showTorrariaDialog {
            setTitleRes(R.string.SETTINGS_AUDIO_QUALITY_HIGH_DIALOG_HEADER)
            setBodyRes(R.string.SETTINGS_AUDIO_QUALITY_HIGH_DIALOG_SUMMARY)
            setNegativeButton(
                R.string.UI_NEVERMIND,
            )
        }
    }

    /**
     * A missing argument, or one that is not an AudioQualityTab, makes this cast throw.
     */
    private fun readTabArgument() = requireArguments().getSerializable(ARG_TAB) as AudioQualityTab

    private fun selectOption(option: AudioQualityView) = with(binding) {
        for (view in audioQualityGroup.children) {
            if (view is AudioQualityView) {
                // Exactly one row ends up checked, and children that are not AudioQualityView are
                // left alone.
                view.isChecked = option == view
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.SETTINGS_AUDIO_QUALITY_HEADER)

        with(binding) {
            efficient.bindOptionClick(Bitrate.GOOD)
            normal.bindOptionClick(Bitrate.BETTER)
            high.bindOptionClick(Bitrate.BEST)

            updateLosslessVisibility()

            val currentBitrate = presenter.getCurrentBitrate()
            // For example, BETTER checks the normal row.
            when (currentBitrate) {
                Bitrate.GOOD -> selectOption(efficient)
                Bitrate.BETTER -> selectOption(normal)
                Bitrate.BEST -> selectOption(high)
                Bitrate.LOSSLESS -> selectOption(lossless)
            }
        }
    }

    companion object Factory {

        private const val ARG_TAB = "tab"

        /**
         * Stores the tab under ARG_TAB, which readTabArgument later reads back.
         */
        fun newInstance(tab: AudioQualityTab) = AudioQualityTabFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_TAB, tab)
            }
        }
    }
}
