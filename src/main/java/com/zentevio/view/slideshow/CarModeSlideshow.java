/*
 * A car-mode slideshow that shows each content item with a content-type icon and its name, and
 * centers one wide slide with its neighbours visible at the sides. On tap it starts playback and
 * reports a screen event. setup must run after construction and before content arrives, since it
 * installs the mapper, bind hook and click listener that the base class uses.
 */
package com.zentevio.view.slideshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.player.PlayerLauncher;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.home.HomeEvent;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.IconTextView;

public class CarModeSlideshow extends ContentSlideshow implements ContentSlideClickListener {

    private ScreenEvent.ReportingEvent reportingSource;

    public CarModeSlideshow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(ScreenEvent.ReportingEvent reportingSource) {
        this.reportingSource = reportingSource;
        setOnBindSlideViewHolderListener((holder, item) -> bindSlide(holder, item));
        setContentSlidesMapper(CarModeSlideshow::toSlideItem);
        setOnContentSlideClickListener(this);
        // recyclerView is the base class's protected list, already created by its constructor.
        setToReplaySlideShowPadding(recyclerView);
    }

    private static void bindSlide(SlideViewHolder holder, ContentItem item) {
        setContentTypeIcon(holder.itemView, item);
    }

    private static void setContentTypeIcon(View view, ContentItem item) {
        IconTextView iconTextView = view.findViewById(R.id.content_icon);
        final ContentIdType contentType = ContentIdType.fromId(item.getId());
        iconTextView.setText(contentType.icon);
    }

    private static SlideItem toSlideItem(ContentItem item) {
        // The name goes into the third SlideItem argument, and the second is left null.
        return new SlideItem(item, null, item.getName());
    }

    private void setToReplaySlideShowPadding(ViewGroup recyclerView) {
        // Each side gets 28% of the screen width. On a display 1080 pixels wide that is 302 pixels
        // (302.4 truncated), which leaves the middle 44% for the slide; with clipping off, the
        // neighbouring slides draw inside the padding.
        final int horizontalPadding = (int) (getResources().getDisplayMetrics().widthPixels * 0.28f);
        recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        recyclerView.setClipToPadding(false);
    }

    @Override
    public void onContentSlideClicked(ContentItem item) {
        final String itemId = item.getId();

        PlayerContentSequencer sequencer = RhapsodyApplication.getPlayerController().getContentSequencer();
        // Play mode comes from user settings, and repeat-all is applied after play has been
        // called.
        sequencer.play(item, false, DependenciesManager.get().getUserSettings().getPlayMode(), false,
                HomeEvent.RECENTLY_PLAYED.name());
        sequencer.setRepeatMode(Repeat.REPEAT_ALL);

        // Content types that play without the player screen skip opening it; all others open the
        // player.
        if (!ContentIdType.playsWithoutPlayerScreen(itemId)) {
            PlayerLauncher.open(getContext());
        }

        // reportingSource is the event given to setup, reported after playback has been started.
        DependenciesManager.get().getEventReporter().report(reportingSource);
    }
}
