package com.zentevio.home.recycler.spotlightpage;

import android.view.View;

import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.EditorialPost;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.spotlight.SpotlightPagerAdapter;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * A slideshow page of an editorial post: a tap opens the post, the play button (where shown) plays
 * the post's content and reports the play event.
 */
public class SpotlightPageItem extends SpotlightPagerAdapter.ContentSlide {

    private final EditorialPost post;
    private final ScreenEvent.ReportingEvent playEvent;
    private final String screenName;
    private final boolean showPlayButton;

    /** genre: the genre that the slideshow's posts were picked for (none: null). */
    public SpotlightPageItem(EditorialPost post, ContentGenre genre, ScreenEvent.ReportingEvent playEvent, String screenName,
                             boolean showPlayButton) {
        super(post);
        this.post = post;
        this.playEvent = playEvent;
        this.screenName = screenName;
        this.showPlayButton = showPlayButton;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        rootView.findViewById(com.prirara.torraria.R.id.play_icon).setVisibility(showPlayButton ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getSubtitle() {
        return post.getDescription();
    }

    @Override
    protected void open(View view) {
        view.getContext().startActivity(UiUtils.addScreenViewSource(
                EditorialPostDetailActivity.createIntent(view.getContext(), post), screenName));
    }

    @Override
    protected void play(View view) {
        DependenciesManager.get().getEventReporter().report(playEvent);
        DependenciesManager.get().getPlayer().play(PlaybackRequest.withBuilder(post.toContentItem()).build());
    }
}
