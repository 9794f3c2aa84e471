/*
 * Downloads one image through Glide and writes it as a JPEG to a path derived from the request id.
 * download ensures the image directory exists and skips requests whose file is already present. It
 * then suspends in loadBitmap until BitmapLoadListener resumes it, and passes the bitmap to
 * saveImage. saveImage writes to a sibling .tmp file and renames it into place, so the final path
 * is created only by a successful rename.
 */
package com.zentevio.downloads

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.zentevio.util.StorageUtils
import downloads.DownloadPaths
import images.DownloadRequest
import com.zentevio.util.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class GlideImageDownload(private val appContext: Context) {
    /**
     * Creates the image directory when one is configured but missing; does nothing when
     * getImageDirectory returns null.
     */
    private fun clearStaleDownloadPath() {
        val downloadPath = DownloadPaths.getImageDirectory()
        if (downloadPath != null && !File(downloadPath).exists()) {
            StorageUtils.createDirectories(downloadPath)
        }
    }

    private suspend fun loadBitmap(context: Context, image: DownloadRequest): Bitmap {
        // submit() starts the request without a view target; the coroutine stays suspended until
        // the listener resumes it with the bitmap or an exception.
        return suspendCancellableCoroutine { cont ->
            Glide.with(context)
                .asBitmap()
                .load(image.imageUrl)
                .listener(BitmapLoadListener(cont))
                .submit()
        }
    }

    private suspend fun saveImage(path: String, bitmap: Bitmap) {
        withContext(Dispatchers.IO) {
            Logger.debug("DownloadImage", "Saving image to: $path")
            val tmp = File("$path.tmp")
            try {
                FileOutputStream(tmp).use {
                    // Quality 100 is the highest JPEG setting; a false return means nothing usable
                    // was written, so the temp file is treated as failed.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)) {
                        throw IOException("Failed to encode image for: $path")
                    }
                }
                if (!tmp.renameTo(File(path))) throw IOException("Failed to move image to: $path")
            } catch (e: Throwable) {
                // Removes the partial .tmp file after an encode or rename failure before
                // rethrowing, so no leftover file remains beside the target.
                tmp.delete()
                throw e
            }
        }
    }

    suspend fun download(image: DownloadRequest) {
        clearStaleDownloadPath()

        Logger.debug("DownloadImage", "Download image: $image")
        val path = DownloadPaths.getImagePath(image.id)
            ?: throw IllegalArgumentException("Image path is null for $image")

        // An existing file counts as done, which relies on saveImage never leaving partial output
        // at the final path.
        if (File(path).exists()) {
            Logger.debug("DownloadImage", "Image already downloaded at: $path")
            return
        }

        try {
            val bitmap = loadBitmap(appContext, image)
            saveImage(path, bitmap)
            Logger.debug("DownloadImage", "Image saved to: $path")
        } catch (e: Throwable) {
            // Cancellation is rethrown so the caller's coroutine stops; any other load or save
            // failure is only logged, and download returns normally.
            if (e is CancellationException) throw e
            Logger.error("DownloadImage", "Failed to save image to: $path")
        }
    }
}
