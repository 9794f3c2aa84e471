/*
 * Home header row that lays out a list of tags once, in the constructor. A tag tap tracks the TAG
 * section event with the tag's name and then opens that tag's detail screen.
 */
package com.zentevio.home.recycler;

import android.content.Context;
import android.view.View;

import butterknife.Bind;

import com.zentevio.activity.HomeScreenActivity;
import com.zentevio.playlistlounge.TagDetailsActivity;
import com.zentevio.view.TagLayout;

import java.util.List;

import common.EventParams;
import common.Analytics;
import common.HomeViewHolder;
import com.zentevio.R;
import com.zentevio.content.Tag;
import common.TrackingEvent;

public class HeaderThemeTagsViewHolder extends HomeViewHolder implements TagLayout.OnTagClickListener {

    @Bind(R.id.home_theme_tags_layout)
    TagLayout themeTagsLayout;

    private Context context;
    /**
     * Kept by reference. setupTags is called only from the constructor, so it sees the list as it
     * is at construction time.
     */
    private List<Tag> tags;

    public HeaderThemeTagsViewHolder(View view, List<Tag> tags) {
        super(view);
        this.context = view.getContext();
        this.tags = tags;
        setupTags(tags);
    }

    @Override
    public void bind(Tag item) {

    }

    @Override
    public void onTagClick(Tag tag) {
        // Like the other home rows, this mutates the event shared through the enum constant before
        // tracking it.
        TrackingEvent event = HomeScreenActivity.HomeSection.TAG.trackingEvent;
        event.setParams(EventParams.forTag(tag.getName()));
        Analytics.track(event);
        context.startActivity(TagDetailsActivity.createTagIntent(context, tag));
    }

    private void setupTags(List<Tag> tags) {
        // tags must be non-null, or isEmpty throws. An empty list leaves the TagLayout with no
        // item layout, listener or tags set.
        if (tags.isEmpty()) {
            return;
        }
        themeTagsLayout.setTagLayoutResId(R.layout.layout_home_item_tag);
        themeTagsLayout.setOnTagClickListener(this);
        themeTagsLayout.setTags(tags);
        themeTagsLayout.setupViews();
    }
}
