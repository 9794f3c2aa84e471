/*
 * Binds an AudioBookmarksActivity's screen: a clickable container for the audiobook name, its text
 * view, the bookmarks RecyclerView and the views of the empty state. Only the name container gets
 * a debouncing listener, which calls onAudiobookNameClick, and this object keeps that view so
 * unbind can detach it. unbind nulls all seven fields on the activity and throws if the binding
 * was already cleared.
 */
package com.zentevio.audiobooks.ui.bookmarks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class AudioBookmarksActivity_ViewBinding implements Unbinder {
    private AudioBookmarksActivity target;
    /**
     * The only view kept here, since the name container is the only one with a listener.
     */
    private View viewAudioBookName;

    public AudioBookmarksActivity_ViewBinding(final AudioBookmarksActivity audioBookmarksActivity, View view) {
        this.target = audioBookmarksActivity;
        // The container is bound as a plain View, with no cast, and used both as a field and as
        // the click target.
        View nameContainer = Utils.findRequiredView(view, R.id.containerAudioBookName, "field 'containerAudioBookName' and method 'onAudiobookNameClick'");
        audioBookmarksActivity.containerAudioBookName = nameContainer;
        this.viewAudioBookName = nameContainer;
        nameContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                audioBookmarksActivity.onAudiobookNameClick();
            }
        });
        audioBookmarksActivity.txtAudioBookName = Utils.findRequiredViewAsType(view, R.id.txtAudioBookName, "field 'txtAudioBookName'", TextView.class);
        audioBookmarksActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerViewAudioBookmarks, "field 'recyclerView'", RecyclerView.class);
        audioBookmarksActivity.emptyImage = Utils.findRequiredViewAsType(view, R.id.img_empty, "field 'emptyImage'", ImageView.class);
        audioBookmarksActivity.emptyTitle = Utils.findRequiredViewAsType(view, R.id.txt_empty_title, "field 'emptyTitle'", TextView.class);
        audioBookmarksActivity.emptyMessage = Utils.findRequiredViewAsType(view, R.id.txt_empty, "field 'emptyMessage'", TextView.class);
        // The empty-state container is bound as a plain View, with no type check, unlike the image
        // and text views just before it.
        audioBookmarksActivity.emptyStateView = Utils.findRequiredView(view, R.id.audioBooksEmptyStateNestedScroll, "field 'emptyStateView'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        AudioBookmarksActivity audioBookmarksActivity = this.target;
        if (audioBookmarksActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeated unbind throws at the check above.
        this.target = null;
        audioBookmarksActivity.containerAudioBookName = null;
        audioBookmarksActivity.txtAudioBookName = null;
        audioBookmarksActivity.recyclerView = null;
        audioBookmarksActivity.emptyImage = null;
        audioBookmarksActivity.emptyTitle = null;
        audioBookmarksActivity.emptyMessage = null;
        audioBookmarksActivity.emptyStateView = null;
        // The name container's listener is removed through this object's own reference, since the
        // activity's field was nulled above.
        this.viewAudioBookName.setOnClickListener(null);
        this.viewAudioBookName = null;
    }
}
