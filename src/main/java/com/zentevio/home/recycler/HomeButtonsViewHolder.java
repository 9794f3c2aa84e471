/*
 * Holds the home screen's two buttons. Each click logs an analytics action, then starts the
 * matching screen from the holder's context.
 */
package com.zentevio.home.recycler;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.zentevio.R;
import com.zentevio.activity.MyMusicActivity;
import com.zentevio.search.MultiCategorySearchActivity;
import com.zentevio.recycler.BaseViewHolder;

import app.Analytics;
import app.AnalyticsAction;

public class HomeButtonsViewHolder extends BaseViewHolder {

    static int getLayoutId() {
        return 2130903233;
    }

    HomeButtonsViewHolder(View itemView) {
        super(itemView);
    }

    @OnClick(R.id.myMusic)
    public void openMyMusic() {
        Analytics.track(AnalyticsAction.MY_MUSIC.trackingName);
        // Tracking runs first, so the event is recorded even if starting the activity throws.
        context.startActivity(new Intent(context, MyMusicActivity.class));
    }

    @OnClick(R.id.explore)
    public void openExplore() {
        Analytics.track(AnalyticsAction.EXPLORE.trackingName);
        context.startActivity(MultiCategorySearchActivity.createIntent(context, true));
    }

}
