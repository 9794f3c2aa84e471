/*
 * A horizontally scrolling row of artist cards, each with an image and a name; tapping a card
 * opens the artist and can report a screen tap event. After layout, each card's image height is
 * set to two thirds of the first card's measured image width. That height is shared through the
 * imageHeight field, so the cards get one common height.
 */
package com.zentevio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.content.Artist;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.util.dependencies.DependenciesManager;

import common.ArtistActions;

public class ArtistLimitedSizeListView extends LimitedSizeListView<Artist> {

    @BindView(R.id.image) RhapsodyImageView imageView;
    @BindView(com.prirara.torraria.R.id.tv_title) TextView titleTextView;

    private ScreenEvent.ReportingEvent screenTapEvent;

    /**
     * Shared by all items and written only by the listener of item 0; it is zero until then.
     */
    private int imageHeight;

    public ArtistLimitedSizeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtistLimitedSizeListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Items are laid out side by side, with a transparent divider only between them.
        setOrientation(HORIZONTAL);
        final Drawable divider = getResources().getDrawable(com.prirara.torraria.R.drawable.divider_horizontal_transparent_small);
        setDividerDrawable(divider);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setScreenTapEvent(ScreenEvent.ReportingEvent screenTapEvent) {
        this.screenTapEvent = screenTapEvent;
    }

    @Override
    protected void bindItem(final View listItemView, final Artist artist, final int position) {
        // Rebinds the shared fields to this item's views, so imageView and titleTextView point at
        // the latest bound item. The listener below captures this item's image view before the
        // next bind overwrites the field.
        ButterKnife.bind(this, listItemView);

        imageView.loadImage(artist);
        listItemView.addOnLayoutChangeListener(new ImageHeightListener(imageView, position));
        titleTextView.setText(artist.getName());
    }

    @Override
    public void onClick(final View view) {
        final Artist artist = getItem(view);
        // getContext() must be an Activity or the cast throws.
        ArtistActions.openArtist((Activity) getContext(), artist, false, false);

        // Unlike the card rows, this onClick does not call the superclass; only screenTapEvent is
        // reported, and only when it is set.
        if(screenTapEvent != null) {
            DependenciesManager.get().getEventReporter().report(screenTapEvent);
        }
    }

    @Override
    protected boolean isScrollable() {
        return true;
    }

    @Override
    protected int getListItemLayoutResId() {
        return com.prirara.torraria.R.layout.list_item_artist_card;
    }

    // The first item measures the image height; all items then use it.
    private class ImageHeightListener implements OnLayoutChangeListener {

        private final RhapsodyImageView imageView;
        private final int index;

        public ImageHeightListener(
                RhapsodyImageView imageView,
                int index) {
            this.imageView = imageView;
            this.index = index;
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                int oldBottom) {
            // The listener removes itself first, so the resize below, which triggers another
            // layout, does not run it again.
            view.removeOnLayoutChangeListener(this);
            final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Example: an image measured 301 px wide gives 301 * 2 / 3 = 200 px after integer
            // division. Other items copy imageHeight as it stands when their own layout change
            // fires.
            if (index == 0) {
                imageHeight = imageView.getMeasuredWidth() * 2 / 3;
            }
            layoutParams.height = imageHeight;
            imageView.setLayoutParams(layoutParams);
        }
    }
}
