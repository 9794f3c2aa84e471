/*
 * Upsell row in a track list with a title that tells how many favorite-track slots are left, and a
 * subscribe button that launches the upsell flow. The title compares the account's favorite-track
 * limit with the current number of favorites. The subscribe click picks a tuning URL from the
 * remote config based on login and trial state.
 */
package com.zentevio.tracklist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.content.Track;
import com.zentevio.util.ContentUtils;
import com.zentevio.util.AppSettings;
import com.zentevio.util.UpsellLauncher;
import com.zentevio.util.dependencies.DependenciesManager;

class UnradioUpsellViewHolder extends ContentViewHolder<Track> {

    @BindView(com.prirara.torraria.R.id.text)
    TextView titleTv;

    static int layoutId = R.layout.list_item_unradio_upsell;

    UnradioUpsellViewHolder(View itemView) {
        super(itemView, null);
    }

    @Override
    protected void bindViews(View parent) {
        titleTv.setText(getTitleText(parent.getContext()));
    }

    @OnClick(R.id.subscribe)
    void onSubscribeClick() {
        Context context = BaseActivity.getCurrentActivity();
        // With no current activity, nothing is launched.
        if (context == null) {
            return;
        }
        // A logged-in user gets the trial tuning URL when trials are enabled and the account has
        // not used its trial, and the direct-bill URL otherwise. A logged-out user gets a null
        // URL.
        UpsellLauncher.launch(context, false,
                DependenciesManager.get().getUserAccount().isLoggedIn()
                        ? ((AppSettings.isTrialEnabled() && !DependenciesManager.get()
                                .getUserAccount().hasUsedTrial())
                                ? DependenciesManager.get().getConfigProvider().getConfig().getTuningUrls().getUrl(
                                        context.getString(R.string.rsrc_tuning_trial))
                                : DependenciesManager.get().getConfigProvider().getConfig().getTuningUrls().getUrl(context.getString(R.string.rsrc_tuning_directbill)))
                        : null);
    }

    private String getTitleText(Context context) {
        int maxTracks = DependenciesManager.get().getUserAccount().getMaxFavoriteTracks();
        int currentSize = ContentUtils.getFavoriteTrackCount();
        // For example, with a limit of 50 and 42 favorites, the second message is formatted with 8
        // and 50. With 50 or more favorites, the message without counts is used.
        if (maxTracks <= currentSize) {
            return context.getString(R.string.upsell_item_want_more_favorite_tracks);
        }
        return context.getString(R.string.upsell_item_want_more_favorite_tracks_with_slots_left, maxTracks - currentSize, maxTracks);
    }
}
