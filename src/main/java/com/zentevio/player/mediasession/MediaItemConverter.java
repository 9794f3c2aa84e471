/*
 * Builds the MediaBrowserCompat items of the browse tree that media session clients show. Each
 * item wraps a description holding a media id and a title, plus a subtitle or an icon in some
 * cases. Every playable item gets its id from MediaIdPlaybackHandler.buildMediaId with index 0, so
 * that tapping it decodes in playFromMediaId into the matching play context. Browsable items take
 * a plain node id, which the browser provider resolves in loadChildren.
 */
package com.zentevio.player.mediasession;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.player.playcontext.PlayContext;

class MediaItemConverter {

    static MediaBrowserCompat.MediaItem createRecentlyPlayedMediaItem(Context context, final ContentItem contentItem) {
        // The content type of the id selects the play context, checked in this order: playlist,
        // album, station. Any other type maps to NONE. Recently played items are always marked as
        // not downloaded.
        final ContentIdType type = ContentIdType.fromId(contentItem.getId());
        final PlayContext.Type displayType =
                type.isPlaylist() ? PlayContext.Type.PLAYLIST :
                        type == ContentIdType.ALBUM ? PlayContext.Type.ALBUM :
                                type.isStation() ? PlayContext.Type.STATION :
                                        PlayContext.Type.NONE;
        final String mediaId = MediaIdPlaybackHandler.buildMediaId(displayType, 0, contentItem, false);
        final MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(contentItem.getName())
                .setSubtitle(type.getDisplayName(context));
        return new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    static MediaBrowserCompat.MediaItem createGenreMediaItem(ContentItem item, Bitmap icon) {
        // A genre item plays as GENRE_TOP_TRACKS, and its media id carries the genre item's id and
        // name.
        final String genreMediaId = MediaIdPlaybackHandler.buildMediaId(PlayContext.Type.GENRE_TOP_TRACKS, 0, item, false);
        final MediaDescriptionCompat.Builder genreItemDescription = new MediaDescriptionCompat.Builder()
                .setMediaId(genreMediaId)
                .setTitle(item.getName())
                .setIconBitmap(icon);
        return new MediaBrowserCompat.MediaItem(genreItemDescription.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

    }

    /**
     * With no ContentItem the id has only three fields, for example FAVORITE_TRACKS:::0:::false.
     * Playback then decodes no content id, and the type together with the downloaded flag decides
     * what plays.
     */
    static MediaBrowserCompat.MediaItem createPlayableMediaItem(PlayContext.Type contextType, String title, boolean downloads, Bitmap icon) {
        final String mediaId = MediaIdPlaybackHandler.buildMediaId(contextType, 0, null, downloads);
        final MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(title)
                .setIconBitmap(icon);
        return new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * The item's id and name go into the media id, so playback can rebuild the context for that
     * exact playlist or album. No icon is set on this variant.
     */
    static MediaBrowserCompat.MediaItem createPlayableMediaItem(PlayContext.Type contextType, ContentItem contentItem, boolean downloads) {
        final String mediaId = MediaIdPlaybackHandler.buildMediaId(contextType, 0, contentItem, downloads);
        final MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(contentItem.getName());
        return new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * Browsable items are not played. When a client opens one, its media id comes back as the
     * parentId of loadChildren, so it must match one of the node ids that method switches on.
     */
    static MediaBrowserCompat.MediaItem createBrowsableMediaItem(String mediaId, String title, Bitmap icon) {
        final MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(title)
                .setIconBitmap(icon)
                .build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }
}
