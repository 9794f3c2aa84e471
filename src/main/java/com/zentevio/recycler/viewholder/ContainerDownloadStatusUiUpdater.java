/*
 * Renders a container's download status into a caller's text view, progress bar and download icon.
 * setStatus must run before update, because update reads the stored status without a null check.
 * The constructor binds the three text colors from resources and keeps the view's context for
 * later string lookups.
 */
package com.zentevio.recycler.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.download.DownloadSession;
import com.zentevio.download.DownloadStatus;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

public class ContainerDownloadStatusUiUpdater {
    private Context context;
    private DownloadStatus downloadStatus;

    @BindColor(R.color.text_gray_secondary)
    int textColorStandard;

    @BindColor(R.color.red_alert)
    int textColorError;

    @BindColor(R.color.accent)
    int textColorPending;

    public ContainerDownloadStatusUiUpdater(View view) {
        this.context = view.getContext();
        ButterKnife.bind(this, view);
    }

    public void setStatus(DownloadStatus status) {
        downloadStatus = status;
    }

    public void update(TextView infoView, ProgressBar progressView, View downloadIcon) {
        // Error codes 0 and -1 both count as "no error reported"
        boolean failed = downloadStatus.getErrorCode() != DownloadStatus.NO_ERROR
                && downloadStatus.getErrorCode() != -1;
        boolean inProcess = downloadStatus.isDownloading();
        // The info text shows when nothing is downloading, or when a failure code is present even
        // mid-download. This failure test uses the error code, whereas text and color use
        // isFailed.
        ViewUtils.setVisible(infoView, !inProcess || failed);

        ViewUtils.setVisible(progressView, inProcess);
        // Progress is only updated while downloading; otherwise the bar is hidden and keeps its
        // last value.
        if (inProcess) { updateProgress(progressView); }

        ViewUtils.setVisible(downloadIcon, downloadStatus.isItemized());

        // Text and color are set even when the info view was just hidden.
        infoView.setText(getStatusText());
        infoView.setTextColor(getTextColor());
    }

    /**
     * The checks run in the order pending, failed, completed, itemized, so a status matching
     * several gets the first; a status matching none gives an empty string.
     */
    private String getStatusText() {
        if (downloadStatus.isPending()) {
            if (getDownloadSettings().isWaitingForWifi()) {
                return context.getString(R.string.download_bar_waiting_for_wifi);
            } else {
                return context.getString(R.string.download_bar_pending);
            }
        } else if (downloadStatus.isFailed()) {
            return getErrorText(downloadStatus.getErrorCode());
        } else if (downloadStatus.isCompleted()) {
            // A completed count of exactly 1 uses the singular string, while 0 and counts above 1
            // use the formatted one.
            if (downloadStatus.getCompletedCount() == 1) {
                return context.getString(R.string.downloadable_widget_downloaded_itemized_completed_single);
            } else {
                return context.getString(R.string.downloadable_widget_downloaded_itemized_completed, downloadStatus.getCompletedCount());
            }
        } else if (downloadStatus.isItemized()) {
            // The format arguments are the total count, then the completed count.
            return context.getString(R.string.downloadable_widget_downloaded_itemized, downloadStatus.getTotalCount(), downloadStatus.getCompletedCount());
        } else {
            return "";
        }
    }

    private String getErrorText(int errorCode) {
        // Any code other than SERVER_ERROR gets the unknown-error text.
        if (errorCode == DownloadStatus.SERVER_ERROR) {
            return context.getString(R.string.downloadable_widget_failed_server_error);
        } else {
            return context.getString(R.string.downloadable_widget_failed_unknown_error);
        }
    }

    private int getTextColor() {
        // Failure wins over processing, and everything else uses the standard gray.
        if (downloadStatus.isFailed()) {
            return textColorError;
        } else if (downloadStatus.isProcessing()) {
            return textColorPending;
        } else {
            return textColorStandard;
        }
    }

    private void updateProgress(ProgressBar progressView) {
        // Progress is treated as a fraction of the bar's maximum: 0.42 with a max of 100 gives 42.
        // The cast truncates, so 0.999 gives 99.
        progressView.setProgress((int) (downloadStatus.getProgress() * progressView.getMax()));
    }

    private DownloadSession getDownloadSettings() {
        return DependenciesManager.get().getDownloadManager().getSession();
    }

}
