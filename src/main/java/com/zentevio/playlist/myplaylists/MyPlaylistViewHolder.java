/*
 * Row for one of the user's own playlists, which inflates a download-status layout as its third
 * line. It can write a subtitle with a public or private label, and it drives the download icon
 * from the playlist's download item. bindView runs the parent binding and then binds the
 * DownloadStatusPresenter to the content's download item. It then points the presenter at the
 * status text view and finally updates the icon from the presenter's current item.
 */
package com.zentevio.playlist.myplaylists;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torraria.service.network.types.PlaylistVisibility;
import com.prirara.torraria.R;
import com.zentevio.playlist.PlaylistViewHolder;

import dl.DownloadState;
import dl.DownloadStatuses;

import ki.ViewHolderListener;

import pe.DownloadItem;

import ri.DownloadStatusPresenter;

import com.zentevio.content.Playlist;

public class MyPlaylistViewHolder extends PlaylistViewHolder {

    @BindView(R.id.download_status)
    TextView downloadStatusTv;

    private DownloadStatusPresenter downloadStatusPresenter;
    private boolean showSubtitle;

    public MyPlaylistViewHolder(View view, ViewHolderListener ViewHolderListener, boolean showSubtitle) {
        super(view, ViewHolderListener);
        // The presenter is built once per holder from the row view and reused for every later
        // bind.
        downloadStatusPresenter = new DownloadStatusPresenter(view);
        this.showSubtitle = showSubtitle;
    }

    @Override
    protected int getThirdLineLayout() {
        return R.layout.include_list_item_download_status;
    }

    /**
     * Chooses the public or private string from the visibility's isVisible flag.
     */
    private static String getVisibilityLabel(Playlist playlist, Context context) {
        if (playlist.getVisibility().isVisible) {
            return context.getString(R.string.public_label);
        } else {
            return context.getString(R.string.private_label);
        }
    }

    private void updateDownloadStatus() {
        // The item comes from the presenter, so it reflects the last bind call. If there is no
        // item or no content, the icon is left unchanged.
        DownloadItem downloadItem = downloadStatusPresenter.getDownloadItem();
        if (downloadItem == null) {
            return;
        }
        if (content == null) {
            return;
        }
        DownloadState downloadState = DownloadStatuses.of(downloadItem);
        downloadStatusIcon.setState(DownloadStatuses.toViewState(downloadState));
        // Hidden states use INVISIBLE rather than GONE, so the icon still takes up its space in
        // the row.
        downloadStatusIcon.setVisibility(DownloadStatuses.isHidden(downloadState)? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // Text is written only when the visibility is known and showSubtitle was requested. The
        // result is the subtitle, then two spaces, a bullet, two spaces and the visibility label.
        if (content != null && content.getVisibility() != PlaylistVisibility.UNKNOWN && showSubtitle) {
            subtitleTv.setText(content.getSubtitle(context) + "  •  " + getVisibilityLabel(content, context));
        }
        if (content != null) {
            downloadStatusPresenter.bind(content.getDownloadItem());
        }
        // The status view is set even when content is null, before updateDownloadStatus reads the
        // presenter.
        downloadStatusPresenter.setStatusView(downloadStatusTv);
        updateDownloadStatus();
    }

}
