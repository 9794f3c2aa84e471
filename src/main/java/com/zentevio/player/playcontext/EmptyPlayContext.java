/*
 * Placeholder play context for when no real source applies, such as when getFromString cannot
 * parse its text. Every content query gives null, false or an empty list. The intent is null, so
 * callers cannot open a source screen. It implements PlayContext directly, without the base
 * class's fields or equality.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zentevio.R;
import com.zentevio.player.loader.PlayerTrackConvertible;

import com.zentevio.content.Track;

import java.util.Collections;
import java.util.List;

public class EmptyPlayContext implements PlayContext {

    /**
     * Shared single instance. The protected constructor still lets subclasses create others.
     */
    @NonNull
    public static final EmptyPlayContext INSTANCE = new EmptyPlayContext();

    protected EmptyPlayContext() {
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(R.string.former_offline_downloads_variant);
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public String getContentName() {
        return null;
    }

    @Override
    public Intent getPlayContextActivityIntent(Context context) {
        // Always null, so there is no source screen to open.
        return null;
    }

    @Override
    public Single<List<Track>> getTrackList() {
        // Emits an empty list at once, without any load.
        return Single.just(Collections.emptyList());
    }

    @Override
    public int getTracksListEmptyTextResId() {
        return R.string.FS_emptyTrackList_shuffleAndDownloads;
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.NONE;
    }

    @Override
    public boolean isDownloadsMode() {
        return false;
    }

    @Override
    @NonNull
    public Flowable<List<PlayerTrackConvertible>> loadPlayerTracks(int startIndex, boolean shuffle) {
        // The queue is one empty emission, whatever startIndex or shuffle are.
        return Flowable.just(Collections.emptyList());
    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        return false;
    }
}
