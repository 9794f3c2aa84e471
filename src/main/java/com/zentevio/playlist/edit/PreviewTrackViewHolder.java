/*
 * Row view for one track in the edit list. ButterKnife binds the views in the constructor. bind
 * fills the image and text fields and remembers the track. Tapping the play/pause icon forwards
 * the track, the tapped view and the adapter position to the listener. dragHandle is public so
 * reordering code outside the holder can reach it.
 */
package com.zentevio.playlist.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.RoundedCornerImageView;
import com.zentevio.player.ui.PlayerUiUtils;
import com.zentevio.playlist.builder.TrackPreview.PreviewTrackListener;

public class PreviewTrackViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.binding_text1)
    TextView titleTv;

    @BindView(R.id.binding_text2)
    TextView artistTv;

    @BindView(R.id.binding_text3)
    TextView albumTv;

    @BindView(com.torderia.sdk.R.id.image)
    RoundedCornerImageView trackImage;

    @BindView(R.id.play_pause_icon)
    ImageView playPauseIcon;

    @BindView(R.id.now_playing_icon)
    ImageView nowPlayingIcon;

    @BindView(R.id.drag_handle)
    public View dragHandle;

    Track track;

    private PreviewTrackListener listener;

    public PreviewTrackViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(Track track) {
        trackImage.loadImage(track);
        titleTv.setText(track.getTitle());
        artistTv.setText(track.getArtistName());
        albumTv.setText(track.getAlbumName());
        // Kept so a click reports the track this row currently shows. It stays null until the
        // first bind.
        this.track = track;
    }

    public void setListener(PreviewTrackListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.play_pause_icon)
    public void onClick(View v) {
        notifyClick(v);
    }

    private void notifyClick(View v) {
        if (listener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            listener.onPreviewClick(track, v, getAdapterPosition());
        }
    }

    public void setNowPlaying(boolean nowPlaying) {
        // The selected state switches the play/pause icon's look. The now-playing icon is
        // animated, then shown, or removed from layout when not playing.
        playPauseIcon.setSelected(nowPlaying);
        PlayerUiUtils.animateNowPlayingImageViewOnPreview(nowPlayingIcon, nowPlaying);
        int visibility = nowPlaying ? View.VISIBLE : View.GONE;
        nowPlayingIcon.setVisibility(visibility);
    }

}
