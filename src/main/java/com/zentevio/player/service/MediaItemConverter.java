/*
 * Builds the MediaBrowserCompat.MediaItem entries that the media browser provider returns to
 * clients. Every factory except createBrowsableMediaItem gets its media id from
 * MediaIdPlaybackHandler.buildMediaId, passing a PlayContext type, a content item or null, and a
 * shuffle flag, and marks the item FLAG_PLAYABLE, so choosing it starts playback from that id.
 * createBrowsableMediaItem instead takes a raw id such as the provider's folder constants, so the
 * client asks loadChildren for that id's children. Titles come from the content item's name or
 * from a caller-supplied string, and icons are optional bitmaps.
 */
package com.zentevio.player.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaDescriptionCompat;

import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContext.Type;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentType;

class MediaItemConverter {

    static MediaItem createPlayableMediaItem(final Type contextType,
                                             final ContentItem contentItem,
                                             final boolean useShuffleMode) {
        // The id encodes the context type, the content item and the shuffle flag, so a playlist
        // with shuffle off and the same playlist with shuffle on produce different ids.
        final String mediaId = MediaIdPlaybackHandler.buildMediaId(contextType,0, contentItem, useShuffleMode);
        final MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(contentItem.getName())
                .build();
        return new MediaItem(description, MediaItem.FLAG_PLAYABLE);
    }

    static MediaItem createRecentlyPlayedMediaItem(final Context context, final ContentItem contentItem) {
        // The kind is derived from the item's id, and the checks run in order: playlist first,
        // then an exact ALBUM match, then station. Anything else falls back to Type.NONE, and that
        // NONE type is still used to build a playable id.
        final ContentType contentType = ContentType.fromId(contentItem.getId());
        final Type type;
        if (contentType.isPlaylist()) {
            type = Type.PLAYLIST;
        } else if (contentType == ContentType.ALBUM) {
            type = Type.ALBUM;
        } else if (contentType.isStation()) {
            type = Type.STATION;
        } else {
            type = Type.NONE;
        }
        // Recently played entries always start without shuffle.
        final String mediaId = MediaIdPlaybackHandler.buildMediaId(type, 0, contentItem, false);
        final MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(contentItem.getName())
                .setSubtitle(contentType.getDisplayName(context))
                .build();
        return new MediaItem(description, MediaItem.FLAG_PLAYABLE);
    }

    static MediaItem createPlayableMediaItem(final PlayContext.Type contextType, final String displayTitle,
                                              final boolean useShuffleMode, final Bitmap icon) {
        // No content item is passed, so the id depends only on the context type and the shuffle
        // flag; this serves fixed entries such as favourites or charts.
        final String mediaId = MediaIdPlaybackHandler.buildMediaId(contextType,0, null, useShuffleMode);
        final MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(displayTitle)
                .setIconBitmap(icon)
                .build();
        return new MediaItem(description, MediaItem.FLAG_PLAYABLE);
    }

    static MediaItem createBrowsableMediaItem(final String mediaId,
                                              final String displayTitle,
                                              final Bitmap icon) {
        final MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(displayTitle)
                .setIconBitmap(icon)
                .build();
        // Browsable items carry the raw id unchanged; the provider later receives that same string
        // as parentId in loadChildren.
        return new MediaItem(description, MediaItem.FLAG_BROWSABLE);
    }

    static MediaItem createGenreMediaItem(final ContentItem contentItem, final Bitmap icon) {
        // The context type is fixed to POPULAR_GENRE_TRACKS, so choosing a genre entry plays that
        // genre's popular tracks without shuffle.
        final String mediaId = MediaIdPlaybackHandler.buildMediaId(PlayContext.Type.POPULAR_GENRE_TRACKS,0, contentItem, false);
        final MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(contentItem.getName())
                .setIconBitmap(icon)
                .build();
        return new MediaItem(description, MediaItem.FLAG_PLAYABLE);
    }

}
