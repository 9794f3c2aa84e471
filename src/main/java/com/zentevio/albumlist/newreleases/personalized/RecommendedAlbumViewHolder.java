/*
 * Shows one recommended album row: the cover image, album name, artist, an explanation based on
 * genre, an overflow icon, and a third line that is shared between download status and the album's
 * extra info. Each holder owns a download status updater built on its item view.
 * onDownloadStatusChanged passes a new status to that updater, and bindContent has it update the
 * third line, progress bar and downloaded flag before deciding whether extra info may use the
 * third line.
 */
package com.zentevio.albumlist.newreleases.personalized;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Album;
import com.zentevio.content.ContentConverter;
import com.zentevio.content.ContentGenre;
import com.zentevio.download.DownloadStatus;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContainerDownloadStatusUiUpdater;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.util.view.ViewUtils;

class RecommendedAlbumViewHolder extends ContentViewHolder<ContentConverter> {

    static int layoutRes = R.layout.list_item_recommended_album;

    @BindView(R.id.recommendation_explanation)
    TextView explanationTv;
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

    private ContainerDownloadStatusUiUpdater downloadStatusUpdater;

    RecommendedAlbumViewHolder(final View itemView,
                               final ContentAdapter listener) {
        super(itemView, listener);
        // One updater is made per holder and tied to this holder's item view.
        this.downloadStatusUpdater = new ContainerDownloadStatusUiUpdater(itemView);
    }

    @Override
    protected void bindContent(final View itemView) {
        // item is the bound ContentConverter, and its album supplies the image and every text line
        // below.
        final Album album = item.getAlbum();
        image.load(album);
        firstLineTv.setText(album.getName());
        // The second line is made visible on every bind, whatever state the view had before.
        secondLineTv.setVisibility(View.VISIBLE);
        secondLineTv.setText(album.getArtistName());
        setupOverflowIcon(overflowIcon);

        // This must run before the extra-info check, because that check reads the visibility this
        // update leaves on the progress bar and the third line.
        downloadStatusUpdater.update(thirdLineTv, downloadProgressBar, downloadedFlag);

        // leave the third line to the download status while it is shown
        if (!TextUtils.isEmpty(album.getExtraInfo()) &&
                !ViewUtils.isVisible(downloadProgressBar) &&
                !ViewUtils.isVisible(thirdLineTv)) {
            // Example: if extra info is set and neither the progress bar nor the third line is
            // showing, the third line shows the extra info; if either is showing, the download
            // status keeps the line.
            thirdLineTv.setVisibility(View.VISIBLE);
            thirdLineTv.setText(album.getExtraInfo());
        }

        final ContentGenre genre = item.getGenre();
        // When the item has no genre, the explanation text is cleared.
        if (genre != null) {
            final String genreName = genre.getName();
            // The genre's name fills the recommended_because_you_like string.
            explanationTv.setText(context.getString(
                    R.string.recommended_because_you_like, genreName));
        } else {
            explanationTv.setText("");
        }
    }

    public void onDownloadStatusChanged(final DownloadStatus status) {
        // The new status reaches the views through the updater.
        downloadStatusUpdater.setStatus(status);
    }
}
