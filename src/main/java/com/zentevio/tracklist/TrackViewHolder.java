/*
 * Fills one track row from the bound Track and from per-row state set through the package setters:
 * download status, a now-playing flag and position, and a rank. bindViews refreshes each part of
 * the row in a fixed sequence. Each update method reads the shared fields item, downloadItem, rank
 * and nowPlaying. The download status decides both the third line and the text colors, putting
 * pending, waiting-for-Wi-Fi or failure text in place of the album name. Subclasses override the
 * protected update methods to change single parts of the row.
 */
package com.zentevio.tracklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.download.DownloadSession;
import com.zentevio.download.DownloadStatus;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.menus.ContextMenus;
import com.zentevio.menus.MenuModel;
import com.zentevio.player.ui.PlayerUiUtils;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.util.ListUtils;
import com.zentevio.util.StringUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

import java.util.List;

public class TrackViewHolder extends ContentViewHolder<Track> {

    @BindView(com.prirara.torraria.R.id.image)
    RhapsodyImageView imageView;
    @BindView(R.id.binding_text1)
    TextView titleTv;
    @BindView(R.id.binding_text2)
    TextView secondLineTv;
    @BindView(R.id.binding_text3)
    TextView thirdLineTv;
    @BindView(R.id.binding_text_rank)
    TextView rankTv;
    @BindView(com.prirara.torraria.R.id.icon)
    View overflowIcon;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.now_playing_icon)
    ImageView nowPlayingIcon;
    @BindView(R.id.download_progress_bar)
    ProgressBar downloadProgressBar;

    /**
     * updateThirdLine and updateDownloadProgress skip their download handling when this is null.
     * getTextColor, getDownloadStatusText and getThirdLineColor read it without a check, and
     * updateTitle always calls getTextColor, so it must be set before bindViews.
     */
    protected DownloadStatus downloadItem;
    /**
     * Starts as true. A holder whose setNowPlaying was never called therefore animates the icon
     * with position 0.
     */
    private boolean nowPlaying = true;
    private int nowPlayingPosition;
    /**
     * Only values of 1 and up are shown. The default -1 and the value 0 both hide the rank.
     */
    protected int rank = -1;

    public TrackViewHolder(View itemView, ContentAdapter contentAdapter) {
        super(itemView, contentAdapter);
    }

    void setDownloadItem(DownloadStatus downloadItem) {
        this.downloadItem = downloadItem;
    }

    void setNowPlaying(boolean nowPlaying, int position) {
        this.nowPlaying = nowPlaying;
        nowPlayingPosition = position;
    }

    void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    protected void bindViews(View parent) {
        updateImage();
        updateTitle();
        updateSecondLine();
        updateThirdLine();
        bindOverflow(parent);
        updateRank(parent);
        updateNowPlayingIcon();
        updateDownloadProgress();
    }

    protected void updateImage() {
        imageView.load(item);
    }

    protected void updateTitle() {
        titleTv.setText(item.getName());
        titleTv.setTextColor(getTextColor());
    }

    protected void updateSecondLine() {
        secondLineTv.setText(item.getArtistName());
    }

    protected void updateThirdLine() {
        thirdLineTv.setText(getThirdLineText());
        thirdLineTv.setTextColor(getThirdLineColor());
        // While the track is downloading, the third line is hidden and updateDownloadProgress
        // shows the progress bar in its place. When downloadItem is null, the line's visibility is
        // left as it was.
        if (downloadItem != null) {
            ViewUtils.setVisible(thirdLineTv, !downloadItem.isDownloading());
        }
    }

    @Override
    protected void bindOverflow(final View parent) {
        // The icon is shown only when the model is not EMPTY and builds at least one item. The
        // list is built once here and reused on click, so the menu shows what was true at bind
        // time.
        if (menuModel != MenuModel.EMPTY) {
            final List menuItems = menuModel.buildItems();
            if (ListUtils.isNotEmpty(menuItems)) {
                overflowIcon.setVisibility(View.VISIBLE);
                overflowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContextMenus.show(parent.getContext(), item.getName(), menuItems);
                    }
                });
                return;
            }
        }
        overflowIcon.setVisibility(View.GONE);
    }

    protected void updateRank(View parent) {
        // For example, a rank of 3 is shown as R.string.rank formatted with 3, in the same color
        // as the title.
        if (rank < 1) {
            rankTv.setVisibility(View.GONE);
            return;
        }
        rankTv.setVisibility(View.VISIBLE);
        rankTv.setText(parent.getContext().getString(R.string.rank, rank));
        rankTv.setTextColor(getTextColor());
    }

    protected void updateNowPlayingIcon() {
        if (!nowPlaying) {
            nowPlayingIcon.setVisibility(View.GONE);
            return;
        }
        // The hidden case returns early. The shown case is left entirely to
        // animateNowPlayingImageView, which gets the stored position.
        PlayerUiUtils.animateNowPlayingImageView(nowPlayingIcon, nowPlayingPosition);
    }

    protected void updateDownloadProgress() {
        // With no download status, the progress bar keeps whatever visibility it had.
        if (downloadItem == null) {
            return;
        }
        boolean isDownloading = downloadItem.isDownloading();
        ViewUtils.setVisible(downloadProgressBar, isDownloading);
        if (isDownloading) {
            // The progress is multiplied by the bar's max. For example, 0.25 with a max of 100
            // gives 25. The int cast truncates, so 0.999 gives 99.
            int scaledProgress = (int) (downloadItem.getProgress() * downloadProgressBar.getMax());
            downloadProgressBar.setProgress(scaledProgress);
        }
    }

    protected int getTextColor() {
        // A downloaded track uses the downloaded color for both its title and its rank.
        return downloadItem.isDownloaded() ? textColorDownloaded : textColorPrimary;
    }

    private String getThirdLineText() {
        // Any status text wins over the album name. An empty string from getDownloadStatusText
        // means the album name is shown.
        String downloadStatus = getDownloadStatusText();
        if (StringUtils.isNotEmpty((CharSequence) downloadStatus)) {
            return downloadStatus;
        }
        return item.getAlbumName();
    }

    protected String getDownloadStatusText() {
        // Pending is checked before failed. A pending download gets a separate message when the
        // shared download session is waiting for Wi-Fi.
        if (downloadItem.isPending()) {
            if (getDownloadQueue().isWaitingForWifi()) {
                return context.getString(R.string.download_bar_waiting_for_wifi);
            }
            return context.getString(R.string.download_bar_pending);
        }
        if (downloadItem.isFailed()) {
            return getDownloadErrorText(downloadItem.getErrorCode());
        }
        return "";
    }

    protected int getThirdLineColor() {
        // For the color, failed is checked before pending. A track that is neither gets the
        // secondary color.
        if (downloadItem.isFailed()) {
            return textColorError;
        }
        if (downloadItem.isPending()) {
            return textColorPending;
        }
        return textColorSecondary;
    }

    protected String getDownloadErrorText(int errorCode) {
        // Error code 13 selects the server-error text. Every other code gets the unknown-error
        // text.
        if (errorCode == 13) {
            return context.getString(R.string.downloadable_widget_failed_server_error);
        }
        return context.getString(R.string.downloadable_widget_failed_unknown_error);
    }

    /**
     * The session is looked up from the dependency manager on each call rather than kept in a
     * field.
     */
    private DownloadSession getDownloadQueue() {
        return DependenciesManager.get().getDownloadManager().getSession();
    }

    public static int getLayoutId() {
        return R.layout.list_item_track_new;
    }
}
