/*
 * Renders one playlist row in search results. The base ContentViewHolder supplies the current
 * item, and bindContent fills the image, title and description.
 */
package com.zentevio.search.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torderia.sdk.R;
import com.zentevio.content.Playlist2;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;

class PlaylistSearchViewHolder extends ContentViewHolder<Playlist2> {

    @BindView(butterknife.R.id.icon)
    View overflowIcon;

    @BindView(com.prirara.torraria.R.id.binding_text1)
    TextView titleTv;

    @BindView(com.prirara.torraria.R.id.binding_text2)
    TextView subtitleTv;

    @BindView(R.id.image)
    RhapsodyImageView imageView;

    PlaylistSearchViewHolder(View view, ContentAdapter contentAdapter) {
        super(view, contentAdapter);
    }

    @Override
    protected void bindContent(View itemView) {
        imageView.loadImage(item, ImageView.ScaleType.CENTER_CROP, true, false);
        // The overflow icon is hidden on every bind, so a recycled row never shows it.
        overflowIcon.setVisibility(View.GONE);
        titleTv.setText(item.getName());
        // getDescription needs a Context, so the row view's context is passed in.
        subtitleTv.setText(item.getDescription(itemView.getContext()));

    }
}
