/*
 * A ViewSwitcher that fades between its children and keeps at most one blurred-image load active.
 * Each new request cancels the previous job before it stores its own.
 */
package com.zentevio.player.ui

import artwork.AlbumArtData

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.ViewSwitcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class BlurredImageSwitcher
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : ViewSwitcher(context, attrs) {
        init {
            inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
            outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        }

        private var job: Job? = null

        private fun setJob(job: Job?) {
            // Cancelling before replacing stops an earlier, slower load from overwriting a newer
            // image.
            this.job?.cancel()
            this.job = job
        }

        fun fetchBlurredImageAndCrossfade(
            imageData: AlbumArtData?,
            scope: CoroutineScope,
        ) {
            setJob(scope.fetchBlurredImageAndCrossfade(this, imageData))
        }
    }
