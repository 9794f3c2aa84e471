/*
 * Base class for horizontal rows of content cards, each with an image, up to three text lines and
 * a play icon. bindItem fills each card and wires its play icon to play the item at that position.
 * onClick reports the tap event and the play path reports the play event. Each event goes to
 * customEventReporter when one is set, and otherwise to the app-wide event reporter.
 * AlbumLimitedSizeListView fills the other lines and adds navigation after calling super.
 */
package com.zentevio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.ContentItem;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.util.dependencies.DependenciesManager;

public abstract class CardLimitedSizeListView<T extends ContentItem> extends LimitedSizeListView<T> {

    @BindView(com.torderia.sdk.R.id.image) protected RhapsodyImageView imageView;
    @BindView(R.id.first_line) protected TextView firstLineTv;
    @BindView(R.id.second_line) protected TextView secondLineTv;
    @BindView(R.id.third_line) protected TextView thirdLineTv;
    @BindView(R.id.play_icon) protected View playIcon;

    /**
     * Both events are optional. When one is null nothing is reported for it, and a null playEvent
     * also gives an empty referrer section.
     */
    private ScreenEvent.ReportingEvent tapEvent;
    private ScreenEvent.ReportingEvent playEvent;
    /**
     * When set, this replaces the app-wide reporter for both tap and play events.
     */
    private TapListener customEventReporter;

    public CardLimitedSizeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardLimitedSizeListView(final Context context, final AttributeSet attrs,
                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        final Drawable divider = getResources().getDrawable(R.drawable.divider_horizontal_transparent_small);
        setDividerDrawable(divider);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setReportingEvents(ScreenEvent.ReportingEvent tapEvent, ScreenEvent.ReportingEvent playEvent) {
        this.tapEvent = tapEvent;
        this.playEvent = playEvent;
    }

    public void setCustomEventReporter(TapListener eventReporter) {
        customEventReporter = eventReporter;
    }

    @Override
    protected void bindItem(View listItemView, T resource, final int position) {
        // Rebinds the protected fields to this card's views, so once binding ends they refer to
        // the last bound card; subclasses must use them within their own bindItem call.
        ButterKnife.bind(this, listItemView);
        imageView.loadImage(resource);
        firstLineTv.setText(resource.getName());
        // position is captured for each card, so each icon plays its own item from data.
        playIcon.setOnClickListener((view) -> onPlayIconClick(position, view));
    }

    private void onPlayIconClick(int position, View view) {
        playAtPosition(position);
    }

    private void playAtPosition(int position) {
        // position comes from bindItem, so data must still hold that item when the icon is tapped.
        T resource = data.get(position);
        if (playEvent != null) {
            if(customEventReporter == null) {
                DependenciesManager.get().getEventReporter().report(playEvent);
            } else {
                customEventReporter.onTapEvent(playEvent);
            }
        }
        // Example: with no playEvent the item still plays, with the referrer section "".
        playItem(resource, playEvent == null ? "" : playEvent.getSectionName());
    }

    /**
     * Protected so subclasses can change how an item starts playing.
     */
    protected void playItem(T resource, String referrerSection) {
        RhapsodyApplication.getInstance().getPlayer().play(resource, false, false, false, referrerSection);
    }

    /**
     * This only reports the event; AlbumLimitedSizeListView calls it first and then opens the
     * album.
     */
    @Override
    public void onClick(View v) {
        if (tapEvent != null) {
            if(customEventReporter == null) {
                DependenciesManager.get().getEventReporter().report(tapEvent);
            } else {
                customEventReporter.onTapEvent(tapEvent);
            }
        }
    }

    @Override
    protected boolean isScrollable() {
        return true;
    }

    @Override
    protected int getListItemLayoutResId() {
        return R.layout.list_item_card;
    }

    /**
     * Lets a caller receive tap and play events instead of the app-wide reporter.
     */
    public interface TapListener {
        void onTapEvent(ScreenEvent.ReportingEvent event);
    }
}
