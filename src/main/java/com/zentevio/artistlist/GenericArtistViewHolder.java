package com.zentevio.artistlist;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Artist;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;

/**
 * The image id comes from com.torderia.sdk.R, while the title and overflow ids come from the app's R.
 * The binding class must use the same ids.
 */
class GenericArtistViewHolder<T extends Artist> extends ContentViewHolder<T> {
    @BindView(R.id.image)
    RhapsodyImageView imageView;

    @BindView(com.prirara.torraria.R.id.tv_title)
    TextView titleTv;

    @BindView(com.prirara.torraria.R.id.overflow_icon)
    View overflowIcon;

    GenericArtistViewHolder(View view, ContentAdapter adapter) {
        super(view, adapter);
    }

    @Override
    protected void bindView(View view) {
        // With no item, the image, title and overflow icon keep whatever they last showed.
        if (item == null) {
            return;
        }
        imageView.loadImage(item);
        titleTv.setText(item.getName());
        bindOverflowIcon(overflowIcon);
    }
}
