/*
 * Base class for play contexts, which record where playback came from: a content id, a name, a
 * downloads flag and a library flag, plus shared behavior built on them. Subclasses supply
 * getType, getTrackList and innerGetIntentForPlayContextActivity. The base wraps the intent
 * builder in an offline check, turns the track list into the player queue, and defines equality
 * over type, id and the two flags. State moves in two forms. A Bundle is written by
 * buildDefaultBundle and read by the Bundle constructor. JSON text is written by packageToString
 * and read by getFromString, which rebuilds the context through PlayContextFactory.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Flowable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zentevio.R;
import com.zentevio.content.RhapsodyContentType;
import com.zentevio.player.loader.PlayerTrackConvertible;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractPlayContext implements PlayContext {
    /**
     * These keys are shared by the Bundle and JSON forms. The Bundle constructor and
     * buildDefaultBundle also use the literals "contentName" and "isLibrary", which equal these
     * constants, so the literals and constants must stay identical.
     */
    private static final String EXTRA_CONTENT_ID = "contentId";
    private static final String EXTRA_CONTENT_NAME = "contentName";
    private static final String EXTRA_DOWNLOADS_MODE = "downloadsMode";
    private static final String EXTRA_IS_LIBRARY = "isLibrary";
    protected final String contentId;
    protected final String contentName;
    protected final boolean downloadsMode;
    protected final boolean isLibrary;

    public AbstractPlayContext(Bundle savedInstanceState) {
        // With no Bundle, id and name become null and both flags false. Keys missing from a
        // present Bundle give the same defaults through Bundle's getString and getBoolean.
        this(savedInstanceState == null ? null : savedInstanceState.getString(EXTRA_CONTENT_ID), savedInstanceState != null ? savedInstanceState.getString("contentName") : null, savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_DOWNLOADS_MODE), savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_IS_LIBRARY));
    }

    public AbstractPlayContext(String contentId, String contentName, boolean isDownloadsMode, boolean isLibrary) {
        this.contentId = contentId;
        this.contentName = contentName;
        this.downloadsMode = isDownloadsMode;
        this.isLibrary = isLibrary;
    }

    /**
     * Maps the play context type to a descriptor format string and fills it with stationName.
     * ARTIST and TRACK share a descriptor with their station variants.
     */
    static String appendStationType(Context context, String playContextType, String stationName) {
        int stationTypeResId = 0;
        RhapsodyContentType rhapsodyContentType = RhapsodyContentType.getRhapsodyContentType(playContextType);
        switch (rhapsodyContentType) {
            case PROGRAMMED_STATION:
                stationTypeResId = R.string.FS_standardDescriptor_programmed;
                break;
            case CUSTOM_STATION:
                stationTypeResId = R.string.FS_standardDescriptor_custom;
                break;
            case ARTIST:
            case ARTIST_STATION:
                stationTypeResId = R.string.FS_standardDescriptor_artist;
                break;
            case TRACK:
            case TRACK_STATION:
                stationTypeResId = R.string.FS_standardDescriptor_track;
                break;
            default:
                break;
        }
        // Zero means no case matched. A TRACK_STATION type formats the track descriptor around
        // stationName, while any unlisted type returns stationName unchanged.
        if (stationTypeResId != 0) {
            return String.format(context.getString(stationTypeResId), stationName);
        }
        return stationName;
    }

    @Override
    public String getContainerName(Context context) {
        return getContentName();
    }

    @Override
    public final String getContentId() {
        return this.contentId;
    }

    @Override
    public String getContentName() {
        return this.contentName;
    }

    @Override
    public final Intent getPlayContextActivityIntent(Context context) {
        // Offline, contexts that cannot keep playing offline get null instead of an intent, so
        // callers must handle null. Subclasses only build the intent and cannot bypass this check
        // because the method is final.
        if (DependenciesManager.get().getNetworkState().isOffline() && !shouldContinuePlayingOffline()) {
            return null;
        }
        return innerGetIntentForPlayContextActivity(context);
    }

    @Override
    public int getTracksListEmptyTextResId() {
        return R.string.FS_emptyTrackList_additionalObjects;
    }

    protected abstract Intent innerGetIntentForPlayContextActivity(Context context);

    @Override
    public final boolean isDownloadsMode() {
        return this.downloadsMode;
    }

    protected boolean isOffline() {
        return DependenciesManager.get().getNetworkState().isOffline();
    }

    @Override
    @NonNull
    public Flowable<List<PlayerTrackConvertible>> loadPlayerTracks(int startIndex, boolean shuffle) {
        // Default queue: the whole getTrackList result arrives as a single emission, and
        // startIndex and shuffle are ignored. The raw Collection cast lets the list of Track be
        // copied into a list of PlayerTrackConvertible.
        return getTrackList().toFlowable().map(tracks -> new ArrayList<>((Collection) tracks));
    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        return isAvailableOffline();
    }

    /** The context's tracks can play offline (what shouldContinuePlayingOffline answers); off unless a context says. */
    public boolean isAvailableOffline() {
        return false;
    }

    /** How many tracks one load of the context asks for at most. */
    public int getMaxItemsPossibleToLoad() {
        // FavoriteTracksPlayContext raises this in downloads mode, and getTrackList there passes
        // it as the load size.
        return 200;
    }

    /** Hands the tracks of a loaded page on to a callback that takes the track list. */
    protected com.zentevio.net.NetworkCallback<common.PageResult<com.zentevio.content.Track>> getCallbackForTracksCallback(
            final com.zentevio.net.NetworkCallback<List<com.zentevio.content.Track>> callback) {
        // Forwards only the page's items to the wrapped callback and drops the rest of the
        // PageResult. Errors pass through unchanged.
        return new com.zentevio.net.NetworkCallback<common.PageResult<com.zentevio.content.Track>>() {
            @Override
            public void onSuccess(common.PageResult<com.zentevio.content.Track> page) {
                callback.onSuccess(page.getItems());
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        };
    }

    @Override
    @NonNull
    public String toString() {
        return "PlayContext{type='" + getType().name() + "'contentId='" + this.contentId + "', contentName='" + this.contentName + "', downloadsMode=" + this.downloadsMode + ", isLibrary=" + this.isLibrary + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AbstractPlayContext that = (AbstractPlayContext) o;
        // An exact runtime class match is required, and contentName is not compared. Two contexts
        // differing only in name are therefore equal, and hashCode uses the same four fields to
        // stay consistent.
        if (getType() != that.getType() || this.downloadsMode != that.downloadsMode || this.isLibrary != that.isLibrary) {
            return false;
        }
        if (this.contentId != null) {
            if (this.contentId.equals(that.contentId)) {
                return true;
            }
        } else if (that.contentId == null) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode;
        // Combines id, type, downloads flag and library flag with factor 31. For a null id, type
        // hash h, downloads on and library off, the result is ((0*31 + h)*31 + 1)*31 + 0.
        int hashCode2 = (((((this.contentId != null ? this.contentId.hashCode() : 0) * 31) + getType().hashCode()) * 31) + (this.downloadsMode ? 1 : 0)) * 31;
        if (this.isLibrary) {
            hashCode = 1;
        } else {
            hashCode = 0;
        }
        return hashCode2 + hashCode;
    }

    /** The play context as one line of text (the speakers' playlists carry it): its type, id, name and downloads mode. */
    public static String packageToString(PlayContext playContext) {
        try {
            // Writes type, id, name and downloads flag but not isLibrary, so a round trip through
            // getFromString rebuilds the library flag only through PlayContextFactory.create.
            return new org.json.JSONObject().put("type", playContext.getType().name())
                    .put(EXTRA_CONTENT_ID, playContext.getContentId()).put(EXTRA_CONTENT_NAME, playContext.getContentName())
                    .put(EXTRA_DOWNLOADS_MODE, playContext.isDownloadsMode()).toString();
        } catch (org.json.JSONException e) {
            // Rethrows the checked JSON exception unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** The play context that packageToString wrote; the empty context when the text holds none. */
    public static PlayContext getFromString(String text) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(text);
            // Missing id or name become null through optString's fallback, and a missing downloads
            // flag becomes false. A missing "type" throws JSONException, and an unknown type name
            // makes valueOf throw IllegalArgumentException; both are caught below.
            return PlayContextFactory.create(PlayContext.Type.valueOf(json.getString("type")),
                    json.optString(EXTRA_CONTENT_ID, null), json.optString(EXTRA_CONTENT_NAME, null),
                    json.optBoolean(EXTRA_DOWNLOADS_MODE));
        } catch (org.json.JSONException | IllegalArgumentException e) {
            return EmptyPlayContext.INSTANCE;
        }
    }

    static Bundle buildDefaultBundle(String contentId, String contentName, boolean downloadsMode) {
        // The three-argument form always writes isLibrary as false.
        return buildDefaultBundle(contentId, contentName, downloadsMode, false);
    }

    static Bundle buildDefaultBundle(String contentId, String contentName, boolean downloadsMode, boolean isLibrary) {
        // Writes exactly the keys the Bundle constructor reads.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT_ID, contentId);
        bundle.putString("contentName", contentName);
        bundle.putBoolean(EXTRA_DOWNLOADS_MODE, downloadsMode);
        bundle.putBoolean("isLibrary", isLibrary);
        return bundle;
    }
}
