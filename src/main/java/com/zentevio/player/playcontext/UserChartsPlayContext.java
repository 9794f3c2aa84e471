/*
 * Plays a member's top-plays chart for a time range. The range travels in the bundle under its own
 * key next to the default fields, and the constructor falls back to the default range when that
 * key is absent. getTrackList reads one page from TopPlaysService, and loadPlayerTracks pages the
 * same call through DataSource; both get the member id from getGuid. equals and hashCode add the
 * range to the superclass identity.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Flowable;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.torraria.service.network.types.TimeRange;
import com.zentevio.R;
import common.AuthTokenStore;
import com.zentevio.napi.TopPlaysService;
import com.zentevio.player.loader.PlayerTrackConvertible;
import com.zentevio.profile.Profile;
import com.zentevio.profile.usercharts.UserChartsActivity;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import model.PageDataSource;
import model.PagedTrackLoader;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

import paging.ApiResponse;

public class UserChartsPlayContext extends AbstractPlayContext {

    private static final String EXTRA_TIME_RANGE = "timeRange";
    private TimeRange timeRange;

    UserChartsPlayContext(Bundle intentExtras) {
        super(intentExtras);

        // Bundles made only by buildDefaultBundle, such as those from PlayContextFactory, lack
        // this key. The fallback below then supplies the default range instead of leaving
        // timeRange null.
        timeRange = (TimeRange) intentExtras.getSerializable(EXTRA_TIME_RANGE);
        if (timeRange == null) {
            timeRange = TimeRange.getDefaultForUserCharts();
        }
    }

    /**
     * The only builder in this class that writes the range. Pass its result to the bundle
     * constructor to keep the range.
     */
    public static Bundle buildExtras(String guid, String name, boolean downloadsMode, TimeRange timeRange) {
        Bundle extras = AbstractPlayContext.buildDefaultBundle(guid, name, downloadsMode);
        extras.putSerializable(EXTRA_TIME_RANGE, timeRange);
        return extras;
    }

    private static UserChartsPlayContext createByTimeRange(TimeRange timeRange) {
        // Without a current profile the name becomes "", and that empty name then appears in the
        // container title. The id is always AppSettings.getDefaultId().
        Profile profile = AuthTokenStore.getCurrentProfile(DependenciesManager.get().getApplicationContext());
        String name = profile != null ? profile.getName() : "";
        Bundle bundle = buildExtras(AppSettings.getDefaultId(), name, false, timeRange);
        return new UserChartsPlayContext(bundle);
    }

    public static UserChartsPlayContext createDefault() {
        return createByTimeRange(TimeRange.getDefaultForUserCharts());
    }

    public static UserChartsPlayContext createLifeTimeRange() {
        return createByTimeRange(TimeRange.LIFE);
    }

    @Override
    public Intent innerGetIntentForPlayContextActivity(Context context) {
        return UserChartsActivity.createIntent(context, getGuid(), timeRange);
    }

    @Override
    public Type getType() {
        return Type.USER_CHARTS;
    }

    @Override
    public Single<List<Track>> getTrackList() {
        // One request with limit 100 and offset 0, matching the argument order DataSource uses, so
        // tracks past the first 100 are not listed here.
        return TopPlaysService
                .get()
                .getUserCharts(getGuid(), 100, 0, timeRange, true)
                .map(ApiResponse::getData).firstOrError();
    }

    @Override
    public @NonNull Flowable<List<PlayerTrackConvertible>> loadPlayerTracks(int preferredMediaFormatId, boolean enrichTrack) {
        // Pages through the same endpoint as getTrackList, using DataSource for each page.
        return new PagedTrackLoader(new DataSource(), 100, 100, 0)
                .load()
                .map(tracks -> new ArrayList<>(tracks));
    }



    @NonNull
    public TimeRange getTimeRange() {
        return timeRange;
    }

    @Override
    public String getContainerName(Context context) {
        // contentName is the member name from the bundle, for example the profile name set by
        // createByTimeRange.
        return context.getString(R.string.fsa_player_your_top_plays_for, contentName);
    }

    // Falls back to the default id when no content id is set.
    private String getGuid() {
        final String contentId = getContentId();
        if (contentId == null) {
            return AppSettings.getDefaultId();
        }
        return contentId;
    }

    private class DataSource implements PageDataSource {
        @Override
        public @NonNull Single<ApiResponse<List<Track>>> load(int offset, int limit) {
            // Same call as getTrackList, but with the loader's limit and offset; firstOrError
            // keeps only the first response.
            return TopPlaysService
                    .get()
                    .getUserCharts(getGuid(), limit, offset, timeRange, true)
                    .firstOrError();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // If obj is not a UserChartsPlayContext, the superclass result is returned unchanged.
        // Otherwise the superclass check and the same range, compared by reference, must both
        // hold.
        final boolean result = super.equals(obj);
        if (!(obj instanceof UserChartsPlayContext)) {
            return result;
        }
        final UserChartsPlayContext other = (UserChartsPlayContext) obj;
        return result && (timeRange == other.timeRange);
    }

    @Override
    public int hashCode() {
        // Adds the range's hash, or 0 when it is null, to the superclass hash, so two contexts
        // equal by equals also hash alike.
        final int result = super.hashCode();
        return result + ((timeRange != null) ? timeRange.hashCode() : 0);
    }
}
