/*
 * Bridges a Glide bitmap request to a suspending coroutine by resuming the given continuation with
 * the loaded bitmap, or with an exception on failure.
 */
package com.zentevio.downloads

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CancellableContinuation
import com.zentevio.util.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BitmapLoadListener(
    private val continuation: CancellableContinuation<Bitmap>,
) : RequestListener<Bitmap> {
    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        Logger.debug("DownloadImage", "Download bitmap ready: $resource")
        // The isActive check skips a continuation that is already cancelled or resumed; returning
        // false lets Glide still deliver the resource to its target.
        if (continuation.isActive) continuation.resume(resource)
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean,
    ): Boolean {
        Logger.error("DownloadImage", "Downloading bitmap failed: $e")
        // The GlideException is only logged, so the caller receives a generic "Load failed"
        // throwable without the cause.
        if (continuation.isActive) continuation.resumeWithException(Throwable("Load failed"))
        return false
    }
}
