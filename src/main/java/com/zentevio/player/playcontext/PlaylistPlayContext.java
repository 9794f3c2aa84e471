/*
 * Plays a playlist. getTrackList loads the whole playlist through ContentRepository.
 * loadPlayerTracks either takes the downloaded playlist in one emission or pages tracks from the
 * playlist service through the inner DataSource. Downloads mode picks both the repository source
 * and the loading path, and equality is keyed on type, downloads mode and content id.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Flowable;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zentevio.R;
import com.zentevio.content.RhapsodyContentType;
import com.zentevio.player.loader.PlayerTrackConvertible;
import com.zentevio.util.dependencies.DependenciesManager;

import model.PageDataSource;
import model.PagedTrackLoader;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import paging.ApiResponse;
import data.ContentRepository;

import navigation.PlaylistIntentBuilder;

public class PlaylistPlayContext extends AbstractPlayContext {

    PlaylistPlayContext(Bundle intentExtras) {
        super(intentExtras);
    }

    @Override
    public Intent innerGetIntentForPlayContextActivity(Context context) {
        return new PlaylistIntentBuilder()
                .setPlaylistId(getContentId())
                .setDownloadsMode(isDownloadsMode())
                .build(context);
    }

    @Override
    public Type getType() {
        return PlayContext.Type.PLAYLIST;
    }

    @Override
    public int getTracksListEmptyTextResId() {
        return R.string.radio_playlist_empty_message;
    }

    @Override
    public Single<List<Track>> getTrackList() {
        // A null playlist from the repository becomes an empty list, so subscribers get no tracks
        // instead of an error.
        return ContentRepository.getPlaylist(getContentId(), isDownloadsMode())
                .map(playlist -> playlist == null ? Collections.emptyList() : playlist.getTracks());
    }

    @Override
    public String getContainerName(Context context) {
        return contentName;
    }

    @Override
    public @NonNull Flowable<List<PlayerTrackConvertible>> loadPlayerTracks(int preferredMediaFormatId, boolean enrichTrack) {
        // In downloads mode the stored playlist arrives in one emission. Copying it into a new
        // ArrayList gives the list the PlayerTrackConvertible element type that the Flowable
        // declares, which a cast of the List<Track> could not. Otherwise DataSource fetches the
        // tracks page by page.
        if (isDownloadsMode()) {
            return ContentRepository.getPlaylist(
                    contentId,
                    true
            ).toFlowable().map(Playlist::getTracks)
                    .map(ArrayList::new);
        } else {
            return new PagedTrackLoader(new DataSource(), 200, 10000, 0)
                    .load()
                    .map(tracks -> new ArrayList<>(tracks));
        }

    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        return RhapsodyContentType.isMemberPlaylist(getContentId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The class check above guarantees this cast. Because downloads mode is part of identity,
        // the downloaded and streamed forms of one playlist are distinct contexts.
        AbstractPlayContext that = (AbstractPlayContext) o;
        if (getType() != that.getType()) {
            return false;
        }
        if (downloadsMode != that.downloadsMode) {
            return false;
        }
        return Objects.equals(contentId, that.contentId);
    }

    @Override
    public int hashCode() {
        // Uses exactly the three fields that equals compares, so equal contexts share a hash; a
        // null id contributes 0.
        int result = contentId != null ? contentId.hashCode() : 0;
        result = 31 * result + getType().hashCode();
        result = 31 * result + (downloadsMode ? 1 : 0);
        return result;
    }

    /**
     * Inner class, so it reads the outer contentId. The service takes limit before offset, the
     * reverse of load's parameter order. firstOrError keeps only the first response, or fails if
     * none arrives.
     */
    private class DataSource implements PageDataSource {
        @Override
        public @NonNull Single<ApiResponse<List<Track>>> load(int offset, int limit) {
            return DependenciesManager
                    .get()
                    .getServices()
                    .getPlaylistService()
                    .getPlaylistTracksPage(contentId, limit, offset)
                    .firstOrError();
        }
    }
}
