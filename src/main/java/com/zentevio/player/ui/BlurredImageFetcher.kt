/*
 * Loads album art as a blurred, center-cropped bitmap off the main thread and crossfades it into a
 * ViewSwitcher. The fragment entry point passes the view lifecycle scope to the switcher, which
 * starts the coroutine extension. That coroutine hides the next child and picks its source: a
 * readable downloaded file for cacheable art, or else the AlbumArtData itself. It then sets the
 * disk cache strategy to match. loadBitmap runs the blocking Glide request on the IO dispatcher
 * and reports any failure, returning null.
 */
package com.zentevio.player.ui

import artwork.AlbumArtData
import downloads.DownloadPaths
import content.DownloadRequest
import uiutils.DialogWindowUtils
import blurtransform.BlurTransformation

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.ViewSwitcher

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.zentevio.RhapsodyApplication
import com.zentevio.ibex.blur.BlurPower

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun fetchBlurredImageAndCrossfade(
    blurredImageSwitcher: BlurredImageSwitcher,
    imageData: AlbumArtData?,
    fragment: Fragment,
) {
    // The view lifecycle scope cancels the load when the fragment's view is destroyed.
    blurredImageSwitcher.fetchBlurredImageAndCrossfade(imageData, fragment.viewLifecycleOwner.lifecycleScope)
}

fun CoroutineScope.fetchBlurredImageAndCrossfade(
    viewSwitcher: ViewSwitcher,
    imageData: AlbumArtData?,
): Job = launch {
    // The next view is the child not shown now, so every child of the switcher must be an
    // ImageView or this cast throws.
    val imageView = viewSwitcher.nextView as ImageView
    imageView.visibility = View.INVISIBLE
    DialogWindowUtils.confAppbarScrollingPicture(imageView)
    if (!isActive) return@launch
    // The size is read on the main thread before loading, and the bitmap is requested at exactly
    // this size.
    val width = imageView.width
    val height = imageView.height
    val bitmap =
        if (imageData != null) {
            val file =
                imageData.takeIf { it.cacheable }?.url?.getDownloadedImageFile()?.takeIf {
                    it.exists() && it.canRead()
                }

            val imageBitmap =
                loadBitmap(
                    context = viewSwitcher.context,
                    targetWidth = width,
                    targetHeight = height,
                    placeholderRes = imageData.placeholder,
                    errorRes = imageData.fallback,
                    model = file ?: imageData,
                    diskCacheStrategy = getDiskCacheStrategy(imageData, file != null),
                )
            imageBitmap
        } else {
            null
        }
    // Checked again after the suspending load, so a job cancelled meanwhile, for example one
    // replaced by a newer request, never applies its stale bitmap.
    if (!isActive) return@launch
    // A null bitmap, from null imageData or a failed load, clears the image but the switch still
    // happens.
    imageView.setImageBitmap(bitmap)
    viewSwitcher.showNext()
}

private fun getDiskCacheStrategy(
    imageData: AlbumArtData,
    hasFile: Boolean,
): DiskCacheStrategy {
    // Example: cacheable art with a readable file gives NONE because it is already local, and
    // cacheable art without one gives AUTOMATIC. Art that is not cacheable always gives NONE.
    val result =
        if (!hasFile && imageData.cacheable) {
            DiskCacheStrategy.AUTOMATIC
        } else {
            DiskCacheStrategy.NONE
        }
    return result
}

/**
 * Returns null when there is no download path for this image address.
 */
private fun String.getDownloadedImageFile(): File? {
    val downloadPathsFile =
        DownloadPaths.getFilePath(
            DownloadRequest.forUrl(this),
        )
            ?: return null
    // Only the path is built here; the caller checks existence and readability.
    return File(downloadPathsFile)
}

suspend fun loadBitmap(
    context: Context,
    targetWidth: Int,
    targetHeight: Int,
    placeholderRes: Int,
    errorRes: Int,
    model: Any,
    diskCacheStrategy: DiskCacheStrategy,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): Bitmap? =
    withContext(ioDispatcher) {
        val blurPower = BlurPower.MEDIUM
        // submit(...).get() blocks until Glide finishes, which is why this runs inside
        // withContext(ioDispatcher). Blur is applied before CenterCrop.
        try {
            Glide
                .with(context)
                .asBitmap()
                .load(model)
                .placeholder(placeholderRes)
                .error(errorRes)
                .skipMemoryCache(false)
                .diskCacheStrategy(diskCacheStrategy)
                .transform(
                    BlurTransformation(
                        blurPower.radius,
                        blurPower.sampling,
                    ),
                    CenterCrop(),
                ).submit(targetWidth, targetHeight)
                .get()
        } catch (t: Throwable) {
            // Errors are reported and turned into null, so the caller still shows the next view.
            RhapsodyApplication.getSessionStore().reportError(t)
            null
        }
    }
