/*
 * Binds an AudioBookmarkViewHolder's row views: the chapter-name and timestamp text views and the
 * overflow view. The overflow view is stored both in the holder and in this object, and gets a
 * debouncing listener that calls the holder's onClickOverflow. unbind nulls the holder's fields
 * and removes that listener through the stored reference. It throws if called again.
 */
package com.zentevio.audiobooks.ui.bookmarks;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class AudioBookmarkViewHolder_ViewBinding implements Unbinder {
    private AudioBookmarkViewHolder target;
    private View viewBookmarkOverflow;

    public AudioBookmarkViewHolder_ViewBinding(final AudioBookmarkViewHolder audioBookmarkViewHolder, View view) {
        this.target = audioBookmarkViewHolder;
        audioBookmarkViewHolder.txtChapterName = Utils.findRequiredViewAsType(view, R.id.txtChapterName, "field 'txtChapterName'", TextView.class);
        audioBookmarkViewHolder.txtBookmarkTimestamp = Utils.findRequiredViewAsType(view, R.id.txtBookmarkTimestamp, "field 'txtBookmarkTimestamp'", TextView.class);
        // The overflow control is stored as a plain View with no type check, so any view type with
        // this id will do.
        View overflowButton = Utils.findRequiredView(view, R.id.btnBookmarkOverflow, "field 'btnBookmarkOverflow' and method 'onClickOverflow'");
        audioBookmarkViewHolder.btnBookmarkOverflow = overflowButton;
        this.viewBookmarkOverflow = overflowButton;
        // The anonymous listener keeps the final holder parameter, which is why unbind removes it.
        overflowButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                audioBookmarkViewHolder.onClickOverflow();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        AudioBookmarkViewHolder audioBookmarkViewHolder = this.target;
        if (audioBookmarkViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        audioBookmarkViewHolder.txtChapterName = null;
        audioBookmarkViewHolder.txtBookmarkTimestamp = null;
        audioBookmarkViewHolder.btnBookmarkOverflow = null;
        // This goes through the stored reference because btnBookmarkOverflow on the holder was
        // already nulled two lines above.
        this.viewBookmarkOverflow.setOnClickListener(null);
        this.viewBookmarkOverflow = null;
    }
}
