/*
 * Fills the list, empty-state and button fields of MyAudioBooksActivity from its content view, and
 * nulls them all on unbind so the activity no longer holds the views.
 */
package com.zentevio.audiobooks.ui.myaudiobooks;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class MyAudioBooksActivity_ViewBinding implements Unbinder {
    private MyAudioBooksActivity target;

    public MyAudioBooksActivity_ViewBinding(MyAudioBooksActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the quoted field name is used in that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewAudioBookmarks, "field 'recyclerView'", RecyclerView.class);
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'emptyImage'", ImageView.class);
        target.emptyTitle = Utils.findRequiredViewAsType(source, R.id.txt_empty_title, "field 'emptyTitle'", TextView.class);
        target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'emptyMessage'", TextView.class);
        target.emptyButton = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'emptyButton'", Button.class);
        // Only a plain View is needed here, so no type check is made and the empty-state view is
        // found by id alone.
        target.emptyStateView = Utils.findRequiredView(source, R.id.audioBooksEmptyStateNestedScroll, "field 'emptyStateView'");
    }

    public void unbind() {
        MyAudioBooksActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.emptyImage = null;
        target.emptyTitle = null;
        target.emptyMessage = null;
        target.emptyButton = null;
        target.emptyStateView = null;
    }
}
