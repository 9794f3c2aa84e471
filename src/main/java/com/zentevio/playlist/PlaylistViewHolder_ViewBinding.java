/*
 * Finds the five PlaylistViewHolder views in the row view and assigns them to its fields, and on
 * unbind nulls them before delegating to the parent binding. Subclass bindings call this
 * constructor first and then bind their own extra views.
 */
package com.zentevio.playlist;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.internal.Utils;

import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;
import com.zentevio.ui.download.DownloadView;

public class PlaylistViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    private PlaylistViewHolder target;

    public PlaylistViewHolder_ViewBinding(PlaylistViewHolder target, View source) {
        // The parent binding receives the row's Context rather than the view itself.
        super(target, source.getContext());

        this.target = target;

        // Required lookups throw when an id is missing or has the wrong type, so the row layout
        // must contain all five ids. Here title is resolved through the butterknife R class,
        // matching the @BindView on titleTv.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.subtitleTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.subtitle, "field 'subtitleTv'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.image, "field 'imageView'", RhapsodyImageView.class);
        target.downloadStatusIcon = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.downloadStatusIcon, "field 'downloadStatusIcon'", DownloadView.class);
        target.overflowIcon = Utils.findRequiredView(source, com.prirara.torraria.R.id.overflow_icon, "field 'overflowIcon'");
    }

    @Override
    public void unbind() {
        PlaylistViewHolder target = this.target;
        // Guards against unbinding twice, and target is cleared before the fields and the parent's
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.subtitleTv = null;
        target.imageView = null;
        target.downloadStatusIcon = null;
        target.overflowIcon = null;

        super.unbind();
    }
}
