/*
 * Looks up the three views of MyAudioBookViewHolder in the row view and stores them in its fields,
 * then clears them again on unbind. The holder must already exist, because the constructor writes
 * straight into its fields.
 */
package com.zentevio.audiobooks.ui.myaudiobooks;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;

public class MyAudioBookViewHolder_ViewBinding implements Unbinder {
    private MyAudioBookViewHolder target;

    public MyAudioBookViewHolder_ViewBinding(MyAudioBookViewHolder target, View source) {
        this.target = target;
        target.imgAudioBookmark = Utils.findRequiredViewAsType(source, R.id.imgAudioBookmark, "field 'imgAudioBookmark'", RhapsodyImageView.class);
        target.txtAuthor = Utils.findRequiredViewAsType(source, R.id.txtAudioBookAuthor, "field 'txtAuthor'", TextView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtAudioBookTitle, "field 'txtTitle'", TextView.class);
    }

    public void unbind() {
        MyAudioBookViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail with the exception above instead
        // of running twice.
        this.target = null;
        target.imgAudioBookmark = null;
        target.txtAuthor = null;
        target.txtTitle = null;
    }
}
