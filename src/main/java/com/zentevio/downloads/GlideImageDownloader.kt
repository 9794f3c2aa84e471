/*
 * Queues image download requests and runs them one at a time in a single coroutine launched on the
 * given scope, delegating each one to GlideImageDownload. resumeDownload appends to
 * pendingDownloads and starts the worker, and queueRunning keeps at most one worker loop alive.
 * The worker reads the head of the list without removing it and removes it only after its download
 * ends. Existence checks go through DownloadPaths on the IO dispatcher.
 */
package com.zentevio.downloads

import downloads.DownloadPaths
import images.DownloadRequest
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zentevio.util.Logger
import cleanup.TrackErrorReporter

class GlideImageDownloader(
    private val scope: CoroutineScope,
    private val glideImageDownload: GlideImageDownload,
) : ImageDownloader {
    /**
     * Guarded by its own monitor; while the worker runs, the head entry is the one being
     * downloaded.
     */
    private val pendingDownloads: MutableList<DownloadRequest> = arrayListOf()
    private var queueRunning: AtomicBoolean = AtomicBoolean(false)

    private fun downloadQueue() {
        // Only the caller that flips false to true launches a worker; later callers return because
        // the running loop will reach their entry.
        if (!queueRunning.compareAndSet(false, true)) return

        scope.launch(Dispatchers.Default) {
            runCatching {
                while (true) {
                    val next = synchronized(pendingDownloads) {
                        // The flag is cleared under the same lock that resumeDownload holds while
                        // adding. A request added after the empty check therefore finds the flag
                        // false and starts a new worker, and one added before it is picked up by
                        // this loop.
                        pendingDownloads.firstOrNull().also { if (it == null) queueRunning.set(false) }
                    } ?: break
                    downloadImage(next)
                }
            }.onFailure { throwable ->
                queueRunning.set(false)
                Logger.exception("Failed to download image", throwable)
            }
        }
    }

    private suspend fun downloadImage(image: DownloadRequest) {
        // A failed download is logged, and the request is still removed afterwards, so one bad
        // image does not stall the queue.
        runCatching { glideImageDownload.download(image) }
            .onFailure {
                Logger.error("DownloadImage", "Failed to download image $image")
            }
            .also { removeFromQueue(image) }
    }

    private fun removeFromQueue(image: DownloadRequest) {
        runCatching { synchronized(pendingDownloads) {
            val iterator = pendingDownloads.iterator()

            while (iterator.hasNext()) {
                // Removes every equal entry, so a duplicate enqueued while the first copy was
                // downloading is dropped rather than fetched again.
                if (iterator.next() == image) {
                    iterator.remove()
                }
            }
        } }.onFailure {
            Logger.warn("Failed to remove track")
        }
    }

    /**
     * Starts no new download; it only reports whether a file already exists for the id.
     */
    override suspend fun reDownload(image: DownloadRequest): Boolean {
        return isDownloaded(image.id)
    }

    override suspend fun isDownloaded(imageId: String): Boolean {
        return withContext(Dispatchers.IO) {
            runCatching {
                // A null path counts as not downloaded.
                val imagePath = DownloadPaths.getImagePath(imageId) ?: return@runCatching false
                File(imagePath).exists()
            }.getOrElse { throwable ->
                if (throwable is CancellationException) throw throwable
                ExceptionReporter.report(
                    Throwable("Image ID: $imageId. Message: ${throwable.message}.", throwable)
                )
                false
            }
        }
    }

    override fun resumeDownload(image: DownloadRequest) {
        Logger.debug("Downloads", "Enqueue image download: $image")
        synchronized(pendingDownloads) { pendingDownloads.add(image) }
        downloadQueue()
    }

    override suspend fun removeDownload(image: DownloadRequest) {
        withContext(Dispatchers.IO) {
            TrackErrorReporter.removeImage(image.id)
        }
    }

    override suspend fun removeAllDownloads() {
        withContext(Dispatchers.IO) {
            TrackErrorReporter.removeAllImages()
        }
    }
}
