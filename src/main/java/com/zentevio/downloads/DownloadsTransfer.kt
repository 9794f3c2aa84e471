/*
 * Moves the downloaded files in two source folders, the media folder and the old-location folder,
 * to folders under a new storage root, with a progress dialog and analytics events.
 * transferToNewLocation launches one coroutine on the activity's lifecycleScope that shows the
 * dialog, measures both sources on the IO dispatcher and checks free space at the destination. If
 * there is room, it copies media first and then the old-location files, deletes the sources and
 * saves the new location. The two measured sizes are shared state read by the progress bar, the
 * space check and every event's size attribute, so they must be measured before those run.
 */
package com.zentevio.downloads

import android.app.AlertDialog
import android.app.Dialog
import android.text.format.Formatter
import android.util.TypedValue
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.zentevio.R
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import com.zentevio.reporting.amplitude.events.AmplitudeEvent2
import com.zentevio.reporting.amplitude.events.AmplitudeEventBase
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.SourceName
import com.zentevio.util.AppSettings
import com.zentevio.util.PermissionHelper
import com.zentevio.util.StorageUtils
import java.io.File
import java.text.DecimalFormat
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zentevio.util.Logger
import downloads.DownloadPaths

private const val TAG = "Downloads"

/**
 * newFileLocation is the destination root; both destination folders are derived from it through
 * DownloadPaths.
 */
class DownloadsTransfer(private val activity: FragmentActivity, private val newFileLocation: String) {

    /**
     * Holds only the progress dialog. The error, retry and permission dialogs are never stored, so
     * dismissDialog and updateProgress reach only the progress dialog.
     */
    private var dialog: Dialog? = null
    /**
     * Set by transferToNewLocation and cancelled by cancelTransfer. A second call to
     * transferToNewLocation overwrites it, so cancel reaches only the latest job.
     */
    private var transferJob: Job? = null
    /**
     * Both sizes are in bytes and stay zero until calculateTotalDownloadSize runs.
     */
    private var mediaSize = 0L
    private var oldLocationSize = 0L

    private fun addSizeAttribute(event: AmplitudeEventBase) {
        val sizeInBytes = (mediaSize + oldLocationSize).toFloat()
        // Uses decimal gigabytes. For example, 2,345,678,901 bytes gives about 2.3457, which
        // "#.##" formats as "2.35"; the decimal separator follows the default locale.
        val sizeInGBs = sizeInBytes / 1_000 / 1_000 / 1_000
        val size = DecimalFormat("#.##").format(sizeInGBs)
        event.addAttribute("downloadsSizeInGB", size)
    }

    /**
     * The results go into the fields rather than being returned, because several later steps read
     * them.
     */
    private suspend fun calculateTotalDownloadSize() =
            withContext(Dispatchers.IO) {
                measureMediaSize()
                measureOldLocationSize()
            }

    private fun measureOldLocationSize() {
        oldLocationSize = StorageUtils.getSize(File(getOldLocationPath()))
    }

    private fun measureMediaSize() {
        mediaSize = StorageUtils.getSize(File(getMediaFolderPath()))
    }

    private fun cleanupFilesFromNewLocation() {
        // This launches a separate coroutine instead of running inside transferJob, so the cleanup
        // still runs after cancelTransfer has cancelled that job.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            deleteFilesFromNewLocation()
        }
    }

    private suspend fun copyDownloads() {
        // The order matters: copyImageFiles offsets its progress by mediaSize, which is only
        // correct if the media files are already done.
        copyMediaFiles()
        copyImageFiles()
    }

    private suspend fun copyImageFiles() {
        withContext(Dispatchers.IO) {
            val oldLocation = getOldLocationPath()
            val newLocation = getNewLocationPath()
            StorageUtils.createFolder(newLocation)
            Logger.debug(TAG, "Copy image files from $oldLocation to $newLocation")
            val oldFileLocation = File(oldLocation)
            val newFileLocation = File(newLocation)
            // Images are copied after the media files, so their progress starts at the media size.
            copyFiles(oldFileLocation, newFileLocation, true, { copied ->
                updateProgress(copied + mediaSize)
            })
            Logger.debug(TAG, "Copied image files successfully!")
        }
    }

    private suspend fun copyMediaFiles() {
        withContext(Dispatchers.IO) {
            val oldMediaLocation = getMediaFolderPath()
            val newMediaLocation = getNewMediaFolderPath()
            StorageUtils.createFolder(newMediaLocation)
            Logger.debug(TAG, "Copy media files from $oldMediaLocation to $newMediaLocation")
            val oldMediaFolderLocation = File(oldMediaLocation)
            val newMediaFolderLocation = File(newMediaLocation)
            // The media files are copied first, so the callback's running count is passed to the
            // bar unchanged.
            copyFiles(oldMediaFolderLocation, newMediaFolderLocation, true, { copied ->
                updateProgress(copied)
            })
            Logger.debug(TAG, "Copied media files successfully!")
        }
    }

    private suspend fun deleteFiles(location: String) {
        withContext(Dispatchers.IO) {
            StorageUtils.delete(File(location))
        }
    }

    private suspend fun deleteFilesFromNewLocation() {
        // Removes both destination folders. It is used by cancel and by the retry dialog's button
        // to discard partial copies.
        deleteFiles(getNewMediaFolderPath())
        deleteFiles(getNewLocationPath())
    }

    private suspend fun deleteFilesFromOldLocation() {
        Logger.debug(TAG, "Deleting old files...")
        dialog?.window?.apply {
            // Deletion reports no byte count, so the bar switches to indeterminate for this phase.
            findViewById<ProgressBar>(R.id.progress)?.isIndeterminate = true
        }
        deleteFiles(getMediaFolderPath())
        deleteFiles(getOldLocationPath())
        Logger.debug(TAG, "Successfully deleted old files!")
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    private suspend fun finishTransfer() {
        deleteFilesFromOldLocation()
        // The setting is saved only after both deletions return. If a deletion throws, this line
        // is skipped and transferToNewLocation's failure branch runs.
        AppSettings.setDownloadsLocation(newFileLocation)
    }

    private fun formatSize(bytes: Long): String = Formatter.formatFileSize(activity, bytes)

    private suspend fun getFreeSpaceOnNewLocation(): Long =
            withContext(Dispatchers.IO) {
                // File.freeSpace returns 0 when the path names no partition, so a missing
                // destination fails the space check in transferToNewLocation.
                File(newFileLocation).freeSpace
            }

    private fun getOldLocationPath() = DownloadPaths.getOldLocationPath() ?: ""

    private fun getMediaFolderPath(): String = DownloadPaths.getDownloadedMediaFolderPath()

    private fun getNewLocationPath() = DownloadPaths.getNewLocationPath(newFileLocation) ?: ""

    private fun getNewMediaFolderPath(): String = DownloadPaths.getDownloadedMediaFolderPath(newFileLocation)

    private fun cancelTransfer() {
        // Tracking happens before cancellation so the event carries the sizes already measured.
        trackRelocationCancelled()
        transferJob?.cancel()
        cleanupFilesFromNewLocation()
    }

    private fun trackRelocationCancelled() {
        AmplitudeEvent2(
                EventName.SETTINGS_DOWNLOADS_DATA_RELOCATION_CANCELLED,
                SourceName.SETTINGS_DOWNLOADS_RELOCATION_PROGRESS_DIALOG.sourceName
        )
                .also(::addSizeAttribute)
                .also(AmplitudeTracker::track)
    }

    private fun trackRelocationCompleted() {
        AmplitudeEvent(
                EventName.SETTINGS_DOWNLOADS_DATA_RELOCATION_COMPLETED
        )
                .also(::addSizeAttribute)
                .also(AmplitudeTracker::track)
    }

    private fun trackRelocationFailure() {
        AmplitudeEvent(
                EventName.SETTINGS_DOWNLOADS_DATA_RELOCATION_FAILURE
        )
                .also(::addSizeAttribute)
                .also(AmplitudeTracker::track)
    }

    private fun trackRelocationStarted() {
        AmplitudeEvent(
                EventName.SETTINGS_DOWNLOADS_DATA_RELOCATION_STARTED
        )
                .also(::addSizeAttribute)
                .also(AmplitudeTracker::track)
    }

    private fun styleMessageView(dialog: AlertDialog) {
        // Runs after show(), because the dialog window's message view exists only once the dialog
        // is shown. Only the top padding is changed; the other sides keep their values.
        dialog.window?.findViewById<TextView>(android.R.id.message)?.let { messageView ->
            messageView.typeface = ResourcesCompat.getFont(activity, R.font.app_font_regular)
            messageView.setTextColor(ContextCompat.getColor(activity, R.color.content_primary))
            messageView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    activity.resources.getDimension(R.dimen.regular_text_size)
            )
            messageView.setPadding(
                    messageView.paddingLeft,
                    activity.resources.getDimensionPixelSize(R.dimen.regular_spacing),
                    messageView.paddingRight,
                    messageView.paddingBottom
            )
        }
    }

    /**
     * This is shown for insufficient space, before any copying starts, so there are no partial
     * files to remove.
     */
    private fun showErrorDialog() {
        dismissDialog()
        AlertDialog.Builder(activity)
                .setTitle(R.string.downloads_relocation_transfer_error_title)
                .setMessage(R.string.downloads_relocation_transfer_error_message)
                .setPositiveButton(R.string.i_understand) { _, _ -> }
                .show()
                .also { dialog -> styleMessageView(dialog) }
    }

    private fun showRetryDialog() {
        dismissDialog()
        // The button only discards the partial copies; it does not start another transfer.
        // setCancelable(false) makes the button the only way to close the dialog, so the cleanup
        // always runs.
        AlertDialog.Builder(activity)
                .setTitle(R.string.downloads_relocation_transfer_input_output_exception_title)
                .setMessage(R.string.downloads_relocation_transfer_input_output_exception_message)
                .setPositiveButton(R.string.i_understand) { _, _ ->
                    cleanupFilesFromNewLocation()
                }
                .setCancelable(false)
                .show()
                .also { dialog -> styleMessageView(dialog) }
    }

    private fun showPermissionDialog() {
        dismissDialog()
        AlertDialog.Builder(activity)
                .setTitle(R.string.downloads_relocation_transfer_permission_error_title)
                .setMessage(R.string.downloads_relocation_transfer_permission_error_message)
                .setPositiveButton(R.string.i_understand) { _, _ ->
                    PermissionHelper.openAppSettings(activity)
                }
                .setCancelable(false)
                .show()
                .also { dialog -> styleMessageView(dialog) }
    }

    private fun showProgressDialog() {
        dismissDialog()
        // setCancelable(false) blocks back-press dismissal, so the Cancel button, which calls
        // cancelTransfer, is the only way to close the dialog mid-transfer.
        dialog = AlertDialog.Builder(activity)
                .setView(R.layout.dialog_downloads_relocation_progress)
                .setPositiveButton(R.string.cancel) { _, _ ->
                    cancelTransfer()
                }
                .setCancelable(false)
                .show()
        // The sizes are still zero here on a fresh instance, so the bar starts with max and
        // progress both at 0.
        updateProgress(0)
    }

    private suspend fun transfer(newLocation: String) {
        // newLocation is used only in this log line; the copy and path helpers read the field
        // newFileLocation.
        Logger.debug(
                TAG,
                "Transferring downloads from ${AppSettings.getDownloadsLocation()} to $newLocation"
        )
        copyDownloads()
        finishTransfer()
        dismissDialog()
    }

    private fun updateProgress(bytesTransferred: Long) {
        dialog?.window?.findViewById<ProgressBar>(R.id.progress)?.apply {
            // The maximum is recomputed on every update because the sizes are measured after the
            // dialog appears. On a fresh instance, the first call from showProgressDialog sees
            // both sizes as zero. The bar counts KiB, so sizes over 2 GB still fit an Int.
            val totalSize = oldLocationSize + mediaSize
            max = (totalSize / 1024).toInt()
            Logger.debug(TAG, "Transfer Progress ${formatSize(bytesTransferred)} / ${formatSize(totalSize)}")
            // Progress uses the same KiB unit as max. For example, 1,048,576 bytes copied gives
            // 1024, and a 3,221,225,472-byte total gives a max of 3,145,728.
            progress = (bytesTransferred / 1024).toInt()
        }
    }

    fun transferToNewLocation() {
        // Launched on the main dispatcher so the dialog calls run on the UI thread, while file
        // work switches to IO inside the helpers. Tying the job to the activity's lifecycle
        // cancels it if the activity is destroyed.
        transferJob = activity.lifecycleScope.launch(Dispatchers.Main) {
            try {
                showProgressDialog()
                calculateTotalDownloadSize()
                // The started event is sent after measuring so its size attribute is not zero.
                trackRelocationStarted()
                val availableSpace = getFreeSpaceOnNewLocation()
                val requiredSpace = mediaSize + oldLocationSize
                Logger.debug(TAG, "${formatSize(requiredSpace)} / ${formatSize(availableSpace)}")
                // Equal space counts as too little. With a missing destination, availableSpace is
                // 0, so any transfer, even an empty one, takes this branch.
                if (requiredSpace >= availableSpace) {
                    showErrorDialog()
                    trackRelocationFailure()
                } else {
                    transfer(newFileLocation)
                    trackRelocationCompleted()
                }
            } catch (error: Throwable) {
                when (error) {
                    is CancellationException -> {
                        throw error
                    }
                    else -> {
                        Logger.error(TAG, "Transfer failed", error)
                        // The report wraps the original error and puts the destination root in its
                        // message.
                        ExceptionReporter.report(Throwable("New Location: $newFileLocation", error))
                        // showRetryDialog first dismisses the progress dialog, then offers cleanup
                        // of whatever was partly copied.
                        showRetryDialog()
                        trackRelocationFailure()
                    }
                }
            }
        }
    }
}
