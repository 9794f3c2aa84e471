/*
 * A kids' variant of the content slideshow that shows slides without text and pads the list so
 * neighbouring slides peek in only when there is more than one. On tap it reports the item, starts
 * playback with repeat-all and opens the player. setup installs the mapper, click listener and
 * bind hook, and must be called before content arrives.
 */
package com.zentevio.view.slideshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.player.PlayerLauncher;
import com.zentevio.content.ContentItem;
import com.zentevio.home.HomeEvent;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

import java.util.List;

public class KidsSlideshow extends ContentSlideshow implements ContentSlideClickListener {
    /**
     * Both sizes are converted from dp once, when the class loads, and are shared by all
     * instances.
     */
    private static final int horizontalPadding = ViewUtils.dpToPx(45);
    private static final int itemMargin = ViewUtils.dpToPx(15);

    /**
     * The size of the last list given to setContentList. It is counted before unplayable items are
     * filtered out, so it can exceed the number of slides shown.
     */
    private int slideCount;

    public KidsSlideshow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static SlideItem toSlideItem(ContentItem item) {
        // Both text slots are null, so slides show only artwork.
        return new SlideItem(item, null, null);
    }

    public void setup() {
        setContentSlidesMapper(KidsSlideshow::toSlideItem);
        setOnContentSlideClickListener(this);
        setOnBindSlideViewHolderListener((holder, item) -> bindSlide(holder, item));
    }

    private void bindSlide(SlideViewHolder holder, ContentItem item) {
        applyItemMargins(holder.itemView);
    }

    private void applyItemMargins(View view) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // Margins are reset to zero for one slide or none, because recycled item views may still
        // carry the 15 dp margins from an earlier, longer list.
        if (slideCount > 1) {
            params.leftMargin = params.rightMargin = itemMargin;
        } else {
            params.leftMargin = params.rightMargin = 0;
        }
    }

    @Override
    public void setContentList(List<ContentItem> list) {
        // The list must be non-null here. The count and padding are updated before the base class
        // binds the slides, so bindSlide already sees the new count.
        slideCount = list.size();
        updateRecyclerViewPadding();
        super.setContentList(list);
    }

    private void updateRecyclerViewPadding() {
        // Example: two or more slides get 45 dp of padding on each side, with clipping off so
        // neighbours show; a single slide fills the width, with clipping restored.
        if (slideCount > 1) {
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        } else {
            recyclerView.setClipToPadding(true);
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onContentSlideClicked(ContentItem item) {
        // The click is reported before playback starts.
        trackSlideClick(item);

        RhapsodyApplication.getPlayerController().getContentSequencer().play(item, false, DependenciesManager.get().getUserSettings().getPlayMode(), false,
                HomeEvent.RECENTLY_PLAYED.name());
        RhapsodyApplication.getPlayerController().getContentSequencer().setRepeatMode(Repeat.REPEAT_ALL);

        // Unlike the car-mode variant, this one opens the player for every content type.
        PlayerLauncher.open(getContext());
    }

    private void trackSlideClick(ContentItem item) {
        // The event object comes from HomeEvent.RECENTLY_PLAYED, so these attributes are added to
        // that shared instance before each report.
        final ScreenEvent.ReportingEvent reportingEvent = HomeEvent.RECENTLY_PLAYED.reportingEvent;
        reportingEvent.addAttribute("contentId", item.getId());
        reportingEvent.addAttribute("contentName", item.getName());
        DependenciesManager.get().getEventReporter().report(reportingEvent);
    }
}
