/*
 * Wraps the support share action provider so that setting content both prepares the share intent
 * and tags one shared listener with the content's type. Each setContentToShare overload builds an
 * intent through ShareIntents from the stored context, the resolver and the item, passes it to the
 * base class, and then records the matching ContentIdType on the listener. The listener therefore
 * carries the type of whichever item was set last.
 */
package com.zentevio.share;

import android.content.Context;

import com.zentevio.content.EditorialPost;

import o.ResourceResolver;
import androidx.appcompat.widget.ShareActionProvider;
import o.ShareIntents;
import o.ShareTargetListener;
import com.zentevio.content.Album;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.content.ContentIdType;

public class RhapsodyShareProvider extends ShareActionProvider {

    private final Context _context;
    private ShareTargetListener onShareTargetSelectedListener;

    public RhapsodyShareProvider(Context context){
        super(context);

        _context = context;

        // Created once and registered with the base class here; the overloads below only change
        // its content type and never replace it, so the registered listener stays current.
        onShareTargetSelectedListener = new ShareTargetListener();
        setOnShareTargetSelectedListener(onShareTargetSelectedListener);
    }

    public void setContentToShare(Album album, ResourceResolver resourceResolver){
        setShareIntent(ShareIntents.createShareIntent(_context, resourceResolver, album));
        onShareTargetSelectedListener.setContentType(ContentIdType.ALBUM);
    }

    public void setContentToShare(Track track, ResourceResolver resourceResolver){
        setShareIntent(ShareIntents.createShareIntent(_context, resourceResolver, track));
        onShareTargetSelectedListener.setContentType(ContentIdType.TRACK);
    }

    public void setContentToShare(Playlist playlist, ResourceResolver resourceResolver){
        setShareIntent(ShareIntents.createShareIntent(_context, resourceResolver, playlist));
        // Playlists are tagged EDITORIAL_PLAYLIST.
        onShareTargetSelectedListener.setContentType(ContentIdType.EDITORIAL_PLAYLIST);
    }

    public void setContentToShare(EditorialPost editorialPost, ResourceResolver resourceResolver){
        setShareIntent(ShareIntents.createShareIntent(_context, resourceResolver, editorialPost));
        onShareTargetSelectedListener.setContentType(ContentIdType.EDITORIAL_POST);
    }
}
