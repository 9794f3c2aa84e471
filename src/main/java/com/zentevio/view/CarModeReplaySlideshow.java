/*
 * Car-mode version of ReplaySlideshow with its own content, slideshow and error layouts. Its
 * adapter skips page labels and writes the content type's name into the artist-name text. After
 * the parent displays content, the pager is padded so that neighbouring pages show at both sides,
 * and the circle page indicator is hidden.
 */
package com.zentevio.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zentevio.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import com.zentevio.content.ContentItem;
import common.BasePagerAdapter;
import com.zentevio.content.ContentIdType;

public class CarModeReplaySlideshow extends ReplaySlideshow {

    public CarModeReplaySlideshow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarModeReplaySlideshow(Context context) {
        super(context);
    }

    @Override
    public void displayContent(List<ContentItem> contentItems) {
        super.displayContent(contentItems);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // side padding lets neighbouring pages peek in
        int viewPortWidth = (int) (size.x * 0.28);

        // This converts 15 dp to pixels for the gap between pages; at a density of 2 it is 30 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        // Turning off clipping lets the neighbouring pages draw inside the side padding instead of
        // being cut off.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(viewPortWidth, 0, viewPortWidth, 0);
        viewPager.setPageMargin(margin);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setVisibility(View.GONE);
    }

    @Override
    protected int getContentLayoutId() {
        return 2130903374;
    }

    @Override
    protected int getSlideshowLayoutId() {
        return 2130903373;
    }

    @Override
    protected int getErrorLayoutId() {
        return 2130903372;
    }

    @Override
    protected BasePagerAdapter createAdapter() {
        // The adapter is built over the contentList field inherited from the parent slideshow.
        return new CarModeReplaySlideshow.SlideAdapter(contentList, getContext());
    }

    class SlideAdapter extends ContentSlideshow.ContentAdapter {

        public SlideAdapter(List<ContentItem> contentItems, Context context) {
            super(contentItems, context);
        }

        @Override
        protected void bindLabel(ContentItem contentItem, View view) {
            // not needed
        }

        @Override
        protected void bindContent(ContentItem contentItem, View view) {
            super.bindContent(contentItem, view);
            RhapsodyTextView rhapsodyTextView = ( (RhapsodyTextView) view.findViewById(R.id.artist_name));
            // The artist-name view shows the type name that ContentIdType.fromId resolves from the
            // item's content id.
            rhapsodyTextView.setText(ContentIdType.fromId(contentItem.getContentId()).typeName);
        }
    }

}
