/*
 * Plays a radio station. getTrackList is always empty; playable tracks come from the track
 * service's station call, keyed by the station id. The public constructor derives id and name from
 * a ContentStation, and the bundle constructor serves PlayContextFactory.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Flowable;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zentevio.content.ContentStation;
import com.zentevio.player.loader.PlayerTrackConvertible;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.content.Track;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StationsPlayContext extends AbstractPlayContext {

    @NonNull
    private static String stationName(@NonNull ContentStation station) {
        // StringUtils.isEmpty is true for both null and "", so either one falls back to the plain
        // name.
        if (StringUtils.isEmpty(station.getDisplayName())) {
            return station.getName();
        }
        return station.getDisplayName();
    }

    public StationsPlayContext(@NonNull ContentStation station, boolean skipInsteadOfStop) {
        // Downloads mode is fixed to false, and skipInsteadOfStop goes to the superclass's fourth
        // parameter.
        super(
                ContentStation.buildStationId(station.getId()),
                stationName(station),
                false,
                skipInsteadOfStop
        );
    }

    @Deprecated
    StationsPlayContext(Bundle intentExtras) {
        super(intentExtras);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        // Every station returns a null intent here.
        return null;
    }

    @Override
    public Type getType() {
        return Type.STATION;
    }

    @Override
    public Single<List<Track>> getTrackList() {
        // Station tracks are never listed here; players get them only through loadPlayerTracks.
        return Single.just(Collections.emptyList());
    }

    @Override
    public @NonNull Flowable<List<PlayerTrackConvertible>> loadPlayerTracks(int preferredMediaFormatId, boolean enrichTrack) {
        return DependenciesManager
                .get()
                .getServices()
                .getTrackService()
                .getStationTracks(getContentId(), 0, 8)
                .toFlowable().map(ArrayList::new);
    }

    @Override
    public String getContainerName(Context context) {
        // The inherited appendStationType receives the station id as well as the name to build the
        // title.
        return appendStationType(context, contentId, contentName);
    }
}
