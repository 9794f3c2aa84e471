/*
 * Binds an album to a list row: an image, a title that may carry a rank, an optional subtitle and
 * a third line shared between download status and extra info. The rank, download status and
 * display conditions are set through the setters before bind runs. bind reads displayConditions
 * with no null check, and the download updater shows whatever status was set last.
 */
package com.zentevio.albumlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Album;
import com.zentevio.download.DownloadStatus;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContainerDownloadStatusUiUpdater;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.util.view.ViewUtils;

public class AlbumViewHolder extends ContentViewHolder<Album> {

    static int layoutRes = R.layout.list_item_album_new;

    @BindView(com.prirara.torraria.R.id.image)
    RhapsodyImageView image;
    @BindView(com.prirara.torraria.R.id.title)
    TextView firstLineTv;
    @BindView(R.id.subtitle)
    TextView secondLineTv;
    @BindView(R.id.third_line_text)
    TextView thirdLineTv;
    @BindView(R.id.downloaded_flag)
    View downloadedFlag;
    @BindView(R.id.overflow_icon)
    View overflowIcon;
    @BindView(R.id.download_progress_bar)
    ProgressBar downloadProgressBar;

    /**
     * Any rank below 1, including this default of -1, leaves the title as the plain album name.
     */
    private int rank = -1;
    private AlbumDisplayConditions displayConditions;

    private ContainerDownloadStatusUiUpdater downloadStatusUpdater;

    AlbumViewHolder(View view, ContentAdapter contentAdapter) {
        super(view, contentAdapter);
        downloadStatusUpdater = new ContainerDownloadStatusUiUpdater(view);
    }

    void setRank(int rank) {
        this.rank = rank;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        downloadStatusUpdater.setStatus(downloadStatus);
    }

    public void setDisplayConditions(AlbumDisplayConditions displayConditions) {
        this.displayConditions = displayConditions;
    }

    @Override
    protected void bind(View view) {
        image.loadImage(item);

        // For example, rank 3 with rank visible formats the rank_with_title string with 3 and the
        // album name; rank 0, or a hidden rank, shows only the name.
        if (rank < 1 || !displayConditions.isRankVisible()) {
            firstLineTv.setText(item.getName());
        } else {

            String rankTitle = view.getContext()
                    .getString(R.string.rank_with_title, rank, item.getName());
            firstLineTv.setText(rankTitle);
        }

        if (!displayConditions.isSecondLineVisible(item.getPublicationDate())) {
            secondLineTv.setVisibility(View.GONE);
        } else {
            secondLineTv.setVisibility(View.VISIBLE);
            secondLineTv.setText(item.getSubtitle());
        }

        // The download updater runs first and may show the third line or the progress bar. Extra
        // info goes on the third line only when both are still hidden, so download state takes
        // precedence over extra info.
        bindOverflowIcon(overflowIcon);
        downloadStatusUpdater.update(thirdLineTv, downloadProgressBar, downloadedFlag);

        if (displayConditions.isThirdLineVisible() &&
                !TextUtils.isEmpty(item.getExtraInfo()) &&
                !ViewUtils.isVisible(downloadProgressBar) &&
                !ViewUtils.isVisible(thirdLineTv)
                ) {
            thirdLineTv.setVisibility(View.VISIBLE);
            thirdLineTv.setText(item.getExtraInfo());
        }
    }

    /**
     * The caller supplies this to decide, for each row, which optional parts show; the second-line
     * decision receives the album's publication date.
     */
    public interface AlbumDisplayConditions {

        boolean isRankVisible();

        boolean isSecondLineVisible(String publicationDate);

        boolean isThirdLineVisible();
    }
}
