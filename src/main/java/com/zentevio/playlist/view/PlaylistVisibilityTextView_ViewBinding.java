/*
 * Loads the two lock drawables from a context and writes them straight into the text view's
 * package-visible fields. The view-based constructor just takes the view's context and delegates.
 * unbind has nothing to release because this object keeps no listeners or view references.
 */
package com.zentevio.playlist.view;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.prirara.torraria.R;

public class PlaylistVisibilityTextView_ViewBinding implements Unbinder {
    @Deprecated
    public PlaylistVisibilityTextView_ViewBinding(PlaylistVisibilityTextView target,
                                                  View source) {
        this(target, source.getContext());
    }

    public PlaylistVisibilityTextView_ViewBinding(PlaylistVisibilityTextView target,
                                                  Context context) {
        target.publicIcon = ContextCompat.getDrawable(context, R.drawable.ic_lock_public_gray);
        target.privateIcon = ContextCompat.getDrawable(context, R.drawable.ic_lock_private_gray);
    }

    @Override
    public void unbind() {
    }
}
