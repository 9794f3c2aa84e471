/*
 * Fills a carousel card for a station. bindView sets the image view's content, shows the station
 * title and makes the play icon visible. getLayoutId names the card layout, which must contain the
 * three ids bound here.
 */
package com.zentevio.stationlist;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.ContentStation;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;

public class StationCardViewHolder extends ContentViewHolder<ContentStation> {
    @BindView(R.id.image)
    RhapsodyImageView imageView;

    @BindView(com.prirara.torraria.R.id.title)
    TextView titleTv;

    @BindView(com.prirara.torraria.R.id.play_icon_container)
    View playIcon;

    public StationCardViewHolder(View itemView, ContentAdapter parentAdapter) {
        super(itemView, parentAdapter);
    }

    @Override
    protected void bindView(View itemView) {
        // content comes from ContentViewHolder and is read here without a null check, so it must
        // be set before bindView runs.
        imageView.setContent(content);
        titleTv.setText(content.getTitle());
        playIcon.setVisibility(View.VISIBLE);
    }

    public static int getLayoutId() {
        return com.prirara.torraria.R.layout.list_item_carousel_card;
    }
}
