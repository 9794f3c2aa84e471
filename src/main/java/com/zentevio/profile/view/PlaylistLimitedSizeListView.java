/*
 * Shows a list of playlists with dividers, binding each item through PlaylistItemBinder and
 * opening the playlist's screen when an item is tapped. The owner, screen name, source and
 * hide-owner flag are set through setters; binding and clicks read whatever values they hold at
 * that moment, so they should be set before items are bound or tapped.
 */
package com.zentevio.profile.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.zentevio.R;
import com.zentevio.profile.Profile;
import com.zentevio.view.BaseListView;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist2;

import binders.PlaylistItemBinder;

import navigation.PlaylistIntentBuilder;

public class PlaylistLimitedSizeListView extends BaseListView {

    private Profile playlistOwner;
    private String screenName;
    private String screenViewSource;
    private boolean shouldHideOwner;

    public PlaylistLimitedSizeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaylistLimitedSizeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDividerDrawable(getResources().getDrawable(R.drawable.divider));
    }

    @Override
    protected void bindItem(View view, ContentItem content, int position) {
        // Every item given to this view must be a Playlist2, or the cast fails.
        bindPlaylistItem(view, (Playlist2) content, position);
    }

    @Override
    protected boolean showsDivider() {
        return true;
    }

    @Override
    protected int getListItemLayoutResId() {
        return R.layout.item_content_list;
    }

    @Override
    protected int getTwinListItemLayoutResId() {
        return R.layout.item_twin_content_list;
    }

    /**
     * When an owner is set, it overwrites the owner on the item object itself. The label is built
     * by string concatenation, so an unset screenName yields "null - Public Playlists Section".
     */
    protected void bindPlaylistItem(View view, Playlist2 item, int position) {
        if (playlistOwner != null) {
            item.setOwner(playlistOwner);
        }
        PlaylistItemBinder.bind(getContext(), shouldHideOwner, item, view, screenName + " - Public Playlists Section");
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped view back to its item and opens that playlist with screenViewSource as
        // the source screen, which is null when it was never set.
        final Playlist2 playlist2 = (Playlist2) getItemAt(view);
        final Intent intent =
                new PlaylistIntentBuilder().setPlaylistId(playlist2.getId()).withSourceScreen(screenViewSource).build(getContext());
        getContext().startActivity(intent);

    }

    public void setPlaylistOwner(Profile playlistOwner) {
        this.playlistOwner = playlistOwner;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setScreenViewSource(String screenViewSource) {
        this.screenViewSource = screenViewSource;
    }

    public void setShouldHideOwner(boolean shouldHideOwner) {
        this.shouldHideOwner = shouldHideOwner;
    }
}
