/*
 * A vertical header that inflates its own layout and shows a playlist image, with a footer holding
 * a Giphy badge, an image-report button and a radio button. The host calls update with a playlist
 * and flags; update stores them and recomputes which parts are visible, the header's bottom margin
 * and the image shown. A radio tap reports a click event and starts playlist radio through the
 * shared dependencies. A report tap logs a click and asks for confirmation, then logs the
 * submission and shows a notice.
 */
package com.zentevio.playlist.details;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.g.s;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.content.Playlist;
import com.zentevio.playlist.view.PlaylistGiphyImageView;
import com.zentevio.reporting.EventReporter;
import com.zentevio.reporting.events.image.ImageReport;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.ListUtils;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

public class PlaylistImageHeaderView extends LinearLayout {

    @BindView(R.id.powered_by_giphy) View poweredByGiphyBadge;
    @BindView(R.id.btn_report_image) View reportImageButton;
    @BindView(R.id.playlist_radio) TextView btnPlaylistRadio;
    @BindView(R.id.playlist_image_footer) View imageFooter;
    @BindView(R.id.playlist_image_footer_divider) View dividerFooter;
    @BindView(R.id.playlist_image_header) View imageHeader;
    @BindView(R.id.playlist_image) PlaylistGiphyImageView playlistImageView;
    /**
     * Taken from the dependency container during construction, so that container must be ready
     * before this view is inflated.
     */
    private final EventReporter reporter;

    private Playlist content;
    private boolean allowRadio;
    private boolean radioEnabled;
    /**
     * Stays UNKNOWN until update supplies a source, so events sent before update report UNKNOWN.
     */
    private Screen reportSource = Screen.UNKNOWN;

    public PlaylistImageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaylistImageHeaderView(Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reporter = getDependencies().getEventReporter();

        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as root adds the layout's children to it, which lets the bind
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.view_playlist_image_header, this);
        ButterKnife.bind(this);

        s.a(btnPlaylistRadio,
                androidx.core.content.a_2.b(context, R.color.color_playlist_radio_background));
        // Only the start (left) drawable slot gets the icon; the other three are null.
        btnPlaylistRadio.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(context, R.drawable.ic_playlist_radio),
                null, null, null);
    }

    /**
     * content must not be null here, because refreshVisibility calls methods on it directly.
     */
    public void update(final Playlist content, boolean radioEnabled, boolean allowRadio, Screen reportSource) {
        this.content = content;
        this.radioEnabled = radioEnabled;
        this.allowRadio = allowRadio;
        this.reportSource = reportSource;
        refreshVisibility();
    }

    /**
     * Order matters: radio visibility is set before adjustImageMargins, which reads it to choose
     * the margin, and the image is set last.
     */
    private void refreshVisibility() {
        ViewUtils.setVisible(imageFooter, shouldShowFooter());
        ViewUtils.setVisible(dividerFooter, shouldShowFooter());
        ViewUtils.setVisible(poweredByGiphyBadge, hasGiphyContent());
        // The report button is visible only when shouldShowReport holds; every other case hides
        // it.
        if (shouldShowReport()) {
            reportImageButton.setVisibility(VISIBLE);
        } else if (hasGiphyContent()) {
            reportImageButton.setVisibility(GONE);
        } else {
            reportImageButton.setVisibility(GONE);
        }
        btnPlaylistRadio.setVisibility(shouldShowRadio() ? VISIBLE : GONE);
        adjustImageMargins();
        playlistImageView.setPlaylist(content);
    }

    /**
     * Footer and divider appear together. Example: with radio disabled and a custom image, the
     * footer shows the report button alone.
     */
    private boolean shouldShowFooter() {
        return hasGiphyContent() || shouldShowReport();
    }

    private boolean hasGiphyContent() {
        return content.hasGiphyImage() ||
                content.hasGiphyAnimation();
    }

    /**
     * Example: online, caching off, two track ids, playlist not visible and radioEnabled true
     * gives true; the same case with radioEnabled false gives false.
     */
    private boolean shouldShowRadio() {
        // Returns before any dependency lookup when no playlist has been set.
        if (content == null) {
            return false;
        }

        boolean isOffline = getDependencies().getOfflineManager().isOffline();
        boolean isCachingEnabled = getDependencies().getCacheSettings().isCachingEnabled();
        boolean hasIds = ListUtils.isNotEmpty(content.getTrackIds());
        boolean isVisible = content.getVisibilityInfo().isVisible;
        return !isOffline && !isCachingEnabled && hasIds && (radioEnabled || isVisible);
    }

    /**
     * The report button is hidden whenever radio is enabled, even for custom or Giphy images.
     */
    private boolean shouldShowReport() {
        return !radioEnabled &&
                (content.hasCustomImage() || content.hasGiphyImage());
    }

    private void adjustImageMargins() {
        if (btnPlaylistRadio.getVisibility() == View.VISIBLE) {
            // The button height is only known after layout.
            post(this::applyRadioMargin);
        } else {
            setNewMargins(0);
        }
    }

    private void applyRadioMargin() {
        // Example: a 48-pixel-tall button gives the image header a 24-pixel bottom margin.
        setNewMargins(btnPlaylistRadio.getHeight() / 2);
    }

    private void setNewMargins(int newBottomMargin) {
        // The cast requires the header's parent to use margin layout params; any other kind throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageHeader.getLayoutParams();
        layoutParams.bottomMargin = newBottomMargin;
        // Setting the params back makes the view lay out again with the new margin.
        imageHeader.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.btn_report_image)
    public void onReportImageClick() {
        // Ignores taps that arrive before update has set a playlist.
        if (content == null) {
            return;
        }
        confirmReportImage();
    }

    @OnClick(R.id.playlist_radio)
    void onPlaylistRadioButtonClick() {
        // The click is reported before playback starts, and the stored flags and source from the
        // last update are passed along.
        trackRadioClick();
        getDependencies().getRadioPlayer().playPlaylistRadio(content, allowRadio, radioEnabled, reportSource);
    }

    private void trackRadioClick() {
        ReportingEvent reportingEvent =
                new ReportingEvent(reportSource, PlaylistActivity.ClickSource.PLAYLIST_RADIO_BUTTON.eventName);
        reporter.report(reportingEvent);
    }

    private void confirmReportImage() {
        // The click event is logged as soon as the dialog opens; the submit event is logged only
        // on confirmation.
        reporter.report(ImageReport.createReportClickEvent(content));
        new androidx.appcompat.app.b_2.a_2(getContext())
                .a(R.string.report_image_confirmation_dialog_title)
                .a(R.string.report_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the report button in the dialog is pressed, logging the
                        // submission before showing the notice.
                        submitReport();
                        showReportSubmitted();
                    }
                })
                .a(true)
                .b(R.string.cancel, null)
                .b()
                .show();
    }

    private void submitReport() {
        reporter.report(ImageReport.createReportSubmitEvent(content));
    }

    private void showReportSubmitted() {
        new androidx.appcompat.app.b_2.a_2(getContext())
                .a(R.string.report_submitted)
                .b(R.string.report_image_dialog_message)
                .a(R.string.got_it, null)
                .b()
                .show();
    }

    /**
     * Fetched from the manager on each call; only the reporter is kept in a field.
     */
    private AppDependencies getDependencies() {
        return DependenciesManager.get();
    }

}
