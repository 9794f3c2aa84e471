/*
 * Home header row whose container click, declared with @OnClick, tracks the MY_MUSIC section event
 * and opens MyMusicActivity. bind ignores its Tag.
 */
package com.zentevio.home.recycler;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.zentevio.activity.HomeScreenActivity;
import com.zentevio.mymusic.MyMusicActivity;

import common.Analytics;
import common.HomeViewHolder;
import com.zentevio.R;
import com.zentevio.content.Tag;

public class HeaderMyMusicViewHolder extends HomeViewHolder {

    public HeaderMyMusicViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Tag item) {

    }

    @OnClick(R.id.header_my_music_container)
    public void openMyMusic() {
        Analytics.track(HomeScreenActivity.HomeSection.MY_MUSIC.trackingEvent);
        // context is not declared in this class, so it comes from HomeViewHolder.
        context.startActivity(new Intent(context, MyMusicActivity.class));
    }
}
