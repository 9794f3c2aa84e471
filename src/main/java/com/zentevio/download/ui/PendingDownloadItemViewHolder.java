/*
 * Fills one row of the pending-download list from a DownloadItem. The title joins a type prefix,
 * chosen from the item's content id, with the content name. The status line takes its text and
 * colour from the item's DownloadStatus, and the progress bar appears only while downloading.
 * bindItem casts the bound object and hands it to bindDownload, which runs the title, status and
 * progress steps in turn. The more button builds an options menu for the row's content, reading
 * the item stored by the base holder. PendingDownloadItemViewHolder_ViewBinding assigns the views
 * and colours.
 */
package com.zentevio.download.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.download.DownloadSession;
import com.zentevio.download.DownloadStatus;
import com.zentevio.downloads.DownloadItem;
import com.zentevio.menus.MenuItems;
import com.zentevio.recycler.BaseViewHolder;
import com.zentevio.util.StringUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

import common.OptionsMenu;

public class PendingDownloadItemViewHolder extends BaseViewHolder {

    /**
     * Filled by the generated binding; the layout must contain each id or binding fails.
     */
    @BindView(R.id.download_item_title) TextView titleTextView;
    @BindView(R.id.download_item_status) TextView statusTextView;
    @BindView(R.id.download_item_progress_bar) ProgressBar downloadProgressBar;

    /**
     * Resolved once by the binding from the holder's context; failed rows use the error colour and
     * pending rows the pending colour.
     */
    @BindColor(R.color.text_gray_secondary)
    int textColorStandard;
    @BindColor(R.color.red_alert)
    int textColorError;
    @BindColor(R.color.accent)
    int textColorPending;

    public PendingDownloadItemViewHolder(LayoutInflater li, ViewGroup vg) {
        super(li, vg, R.layout.list_item_pending_download);
    }

    @Override
    protected void bindItem(Object o) {
        // Any bound object other than a DownloadItem throws ClassCastException here.
        DownloadItem downloadItem = (DownloadItem) o;
        bindDownload(downloadItem);
    }

    protected void bindDownload(DownloadItem downloadItem) {
        titleTextView.setText(getTitleText(downloadItem));
        statusTextView.setText(getStatusText(downloadItem));
        updateStatus(downloadItem);
        updateProgress(downloadItem);
    }

    @OnClick(R.id.download_item_more)
    public void onMoreClick() {
        // Reads the item last bound through the base holder; a missing item or missing content
        // shows no menu.
        ContentItem contentItem = getContent((DownloadItem) item);
        if (contentItem != null) {
            MenuItems menuItems = new MenuItems(contentItem);
            OptionsMenu.show(itemView.getContext(), getContentTitle((DownloadItem) item), menuItems.build());
        }
    }

    private String getTitleText(DownloadItem downloadItem) {
        String typePrefix = getTypePrefix(downloadItem);
        String contentTitle = getContentTitle(downloadItem);
        // For a track named X this yields the track prefix, a space and X; an unmatched id type
        // gives an empty prefix.
        return typePrefix + " " + contentTitle;
    }

    /** The item's content (its track, album or playlist); null for a null item. */
    private ContentItem getContent(DownloadItem downloadItem) {
        if (downloadItem == null) return null;
        return downloadItem.getContent();
    }

    private String getContentTitle(DownloadItem downloadItem) {
        ContentItem contentItem = getContent(downloadItem);
        return contentItem != null
                ? contentItem.getName()
                : "";
    }

    private String getTypePrefix(DownloadItem downloadItem) {
        String contentType = downloadItem.getContentId();
        // The content id, not a separate type field, decides which prefix string is used; both
        // playlist kinds share one label.
        switch (ContentIdType.fromString(contentType)) {
            case TRACK:
                return getString(R.string.pendingdownloads_track_prefix);
            case ALBUM:
                return getString(R.string.album_with_colon);
            case MEMBER_PLAYLIST:
            case EDITORIAL_PLAYLIST:
                return getString(R.string.playlist_with_colon);
            default:
                return "";
        }
    }

    private void updateStatus(DownloadItem downloadItem) {
        String statusText = getStatusText(downloadItem);
        statusTextView.setText(statusText);
        statusTextView.setTextColor(getStatusColor(downloadItem.getStatus()));
        // An empty status text hides the line, so downloading or status-less rows show only the
        // title and progress bar.
        ViewUtils.setVisible(statusTextView, StringUtils.isNotEmpty((CharSequence) statusText));
    }

    private int getStatusColor(DownloadStatus downloadStatus) {
        if (downloadStatus == null) {
            return textColorStandard;
        }

        // Failure is checked before pending, so a status reporting both gets the error colour.
        if (downloadStatus.isFailed()) {
            return textColorError;
        }

        if (downloadStatus.isPending()) {
            return textColorPending;
        }

        return textColorStandard;
    }

    private void updateProgress(DownloadItem downloadItem) {
        DownloadStatus downloadStatus = downloadItem.getStatus();
        // With no status, the bar's visibility is left as it was.
        if (downloadStatus == null) {
            return;
        }

        boolean downloading = downloadStatus.isDownloading();
        ViewUtils.setVisible(downloadProgressBar, downloading);

        if (!downloading) {
            return;
        }

        // Scales the reported fraction to the bar's range: a progress of 0.25 on a bar with max
        // 100 sets 25, and the int cast drops any remainder.
        int max = downloadProgressBar.getMax();
        downloadProgressBar.setProgress((int) (downloadStatus.getProgress() * max));
    }

    private String getStatusText(DownloadItem downloadItem) {
        DownloadStatus status = downloadItem.getStatus();
        if (status == null) {
            return "";
        }

        // Pending rows tell waiting for Wi-Fi, as reported by the shared download session, apart
        // from ordinary queueing.
        if (status.isPending()) {
            if (getDownloadManager().isWaitingForWifi()) {
                return getString(R.string.download_bar_waiting_for_wifi);
            } else {
                return getString(R.string.download_bar_pending);
            }
        }

        if (status.isFailed()) {
            return getErrorMessage(status.getErrorCode());
        }

        // Other states, such as an active download, have no status text.
        return "";
    }

    /**
     * Only the server error code gets the server-error text. Every other code shows the generic
     * failure text.
     */
    private String getErrorMessage(int downloadErrorCode) {
        if (downloadErrorCode == DownloadStatus.SERVER_ERROR) {
            return getString(R.string.downloadable_widget_failed_server_error);
        } else {
            return getString(R.string.downloadable_widget_failed_unknown_error);
        }
    }

    /**
     * Looked up from the global dependencies on each call rather than held in a field.
     */
    private DownloadSession getDownloadManager() {
        return DependenciesManager.get().getDownloadSettings();
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }
}
