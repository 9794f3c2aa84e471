/*
 * Base for slides in the home spotlight pager that show a track list. bindView swaps a ViewStub
 * for the subclass's title layout, binds views through ButterKnife, records the context, and then
 * fills image, badge, title, subtitle and header in that order. Three click targets are routed to
 * abstract hooks, so subclasses decide only what see-more, a tap on the slide and the play icon
 * do, and what text appears.
 */
package com.zentevio.home.recycler.spotlightpage;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.pager.SpotlightPagerAdapter;
import com.zentevio.content.Track;
import com.zentevio.home.view.SpotlightSlideHeaderView;
import com.zentevio.ibex.view.NeverBlankImageView;
import com.zentevio.reporting.EventReporter;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

public abstract class SpotlightPage implements SpotlightPagerAdapter.SlideView {

    /**
     * Fetched once per instance when the page is constructed, for subclasses to log events.
     */
    protected EventReporter analytics = DependenciesManager.get().getEventReporter();

    protected final List<Track> contentList;
    protected final String sourceName;

    /**
     * Null until bindView runs; subclasses read it in bindTitle and in the click hooks.
     */
    Context context;

    @BindView(R.id.see_more)
    SpotlightSlideHeaderView header;

    @BindView(R.id.bottom_title)
    TextView titleTv;

    @BindView(R.id.bottom_subtitle)
    TextView subtitleTv;

    @BindView(R.id.spotlight_slide_image)
    protected NeverBlankImageView imageView;

    @BindView(R.id.playlist_badge)
    ImageView playlistBadgeImageView;

    public SpotlightPage(List<Track> contentList, String sourceName) {
        this.contentList = contentList;
        this.sourceName = sourceName;
    }

    @Override
    public void bindView(View rootView) {
        ViewStub titleStub = rootView.findViewById(R.id.title_stub);
        titleStub.setLayoutResource(getTitleLayoutId());
        // The stub must be inflated before ButterKnife.bind, because views that live in the title
        // layout exist only once the stub has been replaced.
        titleStub.inflate();

        ButterKnife.bind(this, rootView);

        context = rootView.getContext();

        bindImage();
        hidePlaylistBadge();
        bindTitle();

        subtitleTv.setText(getSubtitle());

        setHeaderTitle(header);
    }

    /**
     * titleTv is bound as optional, so a title layout without bottom_title leaves it null and the
     * text is skipped.
     */
    protected void bindTitle() {
        if (titleTv != null) {
            titleTv.setText(getTitle());
        }
    }

    protected void bindImage() {
        imageView.setContent(contentList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.slide_spotlight;
    }

    protected abstract void setHeaderTitle(SpotlightSlideHeaderView header);

    @Override
    public void recycle() {

    }

    protected void hidePlaylistBadge() {
        playlistBadgeImageView.setVisibility(View.GONE);
    }

    @OnClick(R.id.see_more)
    void seeMore() {
        openSeeMore();
    }

    protected abstract void openSeeMore();

    @OnClick(R.id.root_view)
    void onRootViewClick() {
        openRecommendedTracks();
    }

    protected abstract void openRecommendedTracks();

    @OnClick(R.id.play_icon)
    void playTracks() {
        playContent();
    }

    protected abstract void playContent();

    protected abstract String getTitle();

    protected abstract String getSubtitle();

    protected Screen getReportingSource() {
        return Screen.HOME;
    }


    protected int getTitleLayoutId() {
        return R.layout.include_spotlight_bottom_title;
    }
}
