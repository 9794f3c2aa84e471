package com.zentevio.home.unradio;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torderia.sdk.R;
import com.zentevio.content.EditorialPost;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;

/**
 * Card for one editorial post in the featured carousel.
 */
class PostCardViewHolder extends ContentViewHolder<EditorialPost> {

    public static int getLayoutRes() {
        // The layout comes from the app's R class, while the view ids come from com.torderia.sdk.R and
        // butterknife.R. Both ids must exist in this layout.
        return com.prirara.torraria.R.layout.list_item_carousel_card;
    }

    @BindView(R.id.image)
    RhapsodyImageView imageView;
    @BindView(butterknife.R.id.title)
    TextView titleTv;

    PostCardViewHolder(View itemView, ContentAdapter contentAdapter) {
        super(itemView, contentAdapter);
    }

    @Override
    protected void bindView(final View itemView) {
        // Image and title both come from the bound post.
        imageView.loadImage(item);
        titleTv.setText(item.getTitle());
    }

}
