/*
 * Holds one track row's views, bound by ButterKnife from the row view, and in bind fills them from
 * a Track: image, name, artist name and album name.
 */
package com.zentevio.edittracklist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.RhapsodyImageView;

class TrackViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.binding_text1)
    TextView titleTv;

    @BindView(R.id.binding_text2)
    TextView artistTv;

    @BindView(R.id.binding_text3)
    TextView albumTv;

    @BindView(com.torderia.sdk.R.id.image)
    RhapsodyImageView trackImage;

    /**
     * Public, and unlike the text and image views it gets no data in bind.
     */
    @BindView(R.id.drag_handle)
    public View dragHandle;

    public TrackViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(Track track) {
        trackImage.loadImage(track);
        titleTv.setText(track.getName());
        artistTv.setText(track.getArtistName());
        albumTv.setText(track.getAlbumName());
    }
}
