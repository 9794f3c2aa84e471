/*
 * Abstract list row for a Playlist that owns the image, title, subtitle, download icon and
 * overflow icon views, while each subclass supplies the layout inflated into the third-line stub.
 * inflateThirdLine swaps that layout into the stub. bindView fills the shared views from the
 * current content and leaves the subtitle GONE.
 */
package com.zentevio.playlist;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.ui.download.DownloadView;

import ki.ViewHolderListener;

import com.zentevio.content.Playlist;

public abstract class PlaylistViewHolder extends ContentViewHolder<Playlist> {

    /**
     * Layout id for rows of this holder, shared by all instances.
     */
    public static int layoutRes = R.layout.list_item_playlist_new;

    @BindView(R.id.image)
    protected RhapsodyImageView imageView;

    @BindView(butterknife.R.id.title)
    protected TextView titleTv;

    @BindView(R.id.subtitle)
    protected TextView subtitleTv;

    @BindView(R.id.downloadStatusIcon)
    protected DownloadView downloadStatusIcon;

    @BindView(R.id.overflow_icon)
    protected View overflowIcon;

    public PlaylistViewHolder(View itemView, ViewHolderListener listener) {
        super(itemView, listener);
    }

    /**
     * Layout resource that replaces third_line_stub, and each subclass returns its own.
     */
    protected abstract int getThirdLineLayout();

    @Override
    protected void inflateThirdLine(View v) {
        super.inflateThirdLine(v);
        ViewStub thirdLineStub = v.findViewById(R.id.third_line_stub);
        // The layout must be set before inflate(), since a ViewStub inflates whatever layout it
        // holds at that moment and can be inflated only once.
        thirdLineStub.setLayoutResource(getThirdLineLayout());
        thirdLineStub.inflate();
    }

    @Override
    protected void bindView(View view) {
        // With no playlist set, nothing is bound and the views keep their previous state.
        if (content == null) {
            return;
        }
        imageView.loadImage(content, ImageView.ScaleType.CENTER_CROP);
        titleTv.setText(content.getName());
        subtitleTv.setVisibility(View.GONE);
        setupOverflowIcon(overflowIcon);
    }
}
