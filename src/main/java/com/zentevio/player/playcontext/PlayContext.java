package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zentevio.player.loader.PlayerTrackConvertible;

import com.zentevio.content.Track;

import java.util.List;

/**
 * Where playback came from (album, playlist, station, video list and so on), how to load its
 * tracks and which screen reopens it.
 */
public interface PlayContext {

    String getContainerName(Context context);

    Intent getPlayContextActivityIntent(Context context);

    Type getType();

    String getContentId();

    String getContentName();

    boolean isDownloadsMode();

    /**
     * Returns the string resource id to be displayed when the track list is empty.
     */
    int getTracksListEmptyTextResId();

    /**
     * Inflates a full list of all the play context tracks. A play context implements this form
     * or the callback form getTrackList(NetworkCallback); each one's default adapts the other.
     */
    @Deprecated
    default Single<List<Track>> getTrackList() {
        return Single.create(emitter -> getTrackList(new com.zentevio.net.NetworkCallback<List<Track>>() {
            @Override
            public void onSuccess(List<Track> tracks) {
                emitter.onSuccess(tracks);
            }

            @Override
            public void onError(Exception exception) {
                emitter.onError(exception);
            }
        }));
    }

    /**
     * Loads the play context tracks as player tracks.
     */
    @NonNull
    Flowable<List<PlayerTrackConvertible>> loadPlayerTracks(int preferredMediaFormatId, boolean enrichTrack);

    /**
     * Off unless an implementation overrides it.
     */
    default boolean shouldOpenFspOnPlaybackStart() {
        return false;
    }

    boolean shouldContinuePlayingOffline();

    /** The tracks come from the member's library (its albums, artists or tracks), not the catalog. */
    default boolean isLibraryPlayback() {
        Type type = getType();
        return type == Type.ALBUM_IN_LIBRARY || type == Type.ARTIST_TRACKS_IN_LIBRARY || type == Type.LIBRARY_TRACKS
                || type == Type.LIBRARY_VIDEOS;
    }

    /** The other play context names the same container: the same type and content. */
    default boolean sameContainer(offlinestatus.OfflineStatusManager offlineManager, Object other) {
        return other instanceof PlayContext && getType() == ((PlayContext) other).getType()
                && android.text.TextUtils.equals(getContentId(), ((PlayContext) other).getContentId());
    }

    /** The play context's tracks, handed to the callback on the main thread (see getTrackList()). */
    default void getTrackList(com.zentevio.net.NetworkCallback<List<Track>> callback) {
        getTrackList().observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(error instanceof Exception
                        ? (Exception) error : new Exception(error)));
    }

    /** The track at this index of the play context (an error past its end). */
    default void getSingleTrack(int index, com.zentevio.net.NetworkCallback<Track> callback) {
        getTrackList(new com.zentevio.net.NetworkCallback<List<Track>>() {
            @Override
            public void onSuccess(List<Track> tracks) {
                if (index >= 0 && index < tracks.size()) {
                    callback.onSuccess(tracks.get(index));
                } else {
                    callback.onError(new IndexOutOfBoundsException("No track " + index));
                }
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    enum Type {
        ALBUM,
        ALBUM_IN_LIBRARY,
        ARTIST_TOP_TRACKS,
        ARTIST_TRACKS_IN_LIBRARY,
        LIBRARY_TRACKS,
        PLAYLIST,
        POPULAR_GENRE_TRACKS,
        TRACK,
        NONE,
        FAVORITE_TRACKS,
        OFFLINE_RADIO_TRACKS,
        USER_CHARTS,
        NEW_RELEASE_SAMPLER,
        STATION,
        ATMOS_ALBUM,
        ATMOS_PLAYLIST,
        TEST_URL,
        POPULAR_VIDEOS,
        DOCUMENTARIES,
        NEW_VIDEOS,
        GENRE_TOP_VIDEOS,
        ALBUM_VIDEOS,
        ARTIST_VIDEOS,
        LIBRARY_VIDEOS,
        SINGLE_VIDEO,
        TEST_STREAMS,
        ALARM,
        CACHED_TRACKS,
        EXCLUSIVE_VIDEOS,
        LIVE_VIDEOS,
        GENRE_KEY_TRACKS,
        GENRE_POPULAR_TRACKS,
        GENRE_TOP_TRACKS,
        KIDS_BOOKMARKED_TAGGED_CONTENT,
        KIDS_EDITORIAL_CONTENT,
        LISTENING_HISTORY,
        MATCHED_TRACKS,
        PLAYLIST_RADIO,
        QUEUE,
        SHAZAM_MATCHED_TRACKS,
        SHAZAM_OFFLINE_MATCHED_TRACKS,
        TASTE_OVERLAP_NETWORK,
        TASTE_OVERLAP_SINGLE_USER,
        TASTE_OVERLAP_TOP_LISTENERS,
        TASTE_OVERLAP_TRENDING_TODAY,
        USER_FAVORITES;

        /**
         * Exact, case-sensitive match on the constant name. Unknown or null names map to NONE
         * instead of throwing as Type.valueOf would.
         */
        public static Type fromName(String name) {
            for (Type type : Type.values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return NONE;
        }

        public boolean isNone() {
            return this == NONE;
        }

        /**
         * Only STATION counts as radio; OFFLINE_RADIO_TRACKS does not.
         */
        public boolean isRadio() {
            return this == STATION;
        }
    }
}
