/*
 * Shows one track row in the playlist builder, with title, artist, album, artwork, a preview
 * play/pause control and an add/remove toggle. onBind reads membership from the builder session
 * and preview state from the handler, using the row's adapter position. Clicks on the row or the
 * toggle go to the TrackActionListener as add or remove requests, and clicks on the preview area
 * go to it as preview requests.
 */
package com.zentevio.playlist.builder.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.player.ui.PlayerUiUtils;
import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.playlist.builder.PreviewPlaybackHandler;
import com.zentevio.playlist.builder.TrackPreview.PreviewTrackListener;
import com.zentevio.recycler.viewholder.ContentViewHolder;

public class BuilderTrackViewHolder extends ContentViewHolder<Track> {

    @BindView(com.torderia.sdk.R.id.image)
    RhapsodyImageView imageView;
    @BindView(R.id.binding_text1)
    TextView titleTv;
    @BindView(R.id.binding_text2)
    TextView secondLineTv;
    @BindView(R.id.binding_text3)
    TextView thirdLineTv;
    @BindView(R.id.play_pause_icon)
    ImageView playPauseIcon;
    @BindView(R.id.now_playing_icon)
    ImageView nowPlayingIcon;
    @BindView(R.id.add_remove_track_icon)
    ImageView addRemoveIcon;
    private TrackActionListener listener;
    private final PreviewPlaybackHandler previewHandler;
    private BuilderSessionManager builder;
    /**
     * Scale option passed to the artwork loader on each bind; it stays null until setImageOptions
     * is called.
     */
    private ImageView.ScaleType imageOptions;

    public BuilderTrackViewHolder(View itemView,
                           TrackActionListener listener,
                           PreviewPlaybackHandler previewHandler,
                           BuilderSessionManager builder) {
        // The base class gets a null adapter, so all click handling goes through the listener
        // given here.
        super(itemView, null);
        this.listener = listener;
        this.previewHandler = previewHandler;
        this.builder = builder;

        // A tap anywhere on the row toggles membership the same way the add/remove icon does.
        itemView.setOnClickListener(this::onRowClick);
    }

    public static int getLayoutRes() {
        return R.layout.list_item_playlist_builder_track_new;
    }

    private void onRowClick(View v) {
        onAddRemoveClick();
    }

    @Override
    protected void onBind(View itemView) {
        titleTv.setText(item.getName());
        secondLineTv.setText(item.getArtistName());
        thirdLineTv.setText(item.getAlbumName());
        imageView.loadImage(item, imageOptions);
        // Toggle state is taken from the builder on every bind, so recycled rows do not keep
        // another track's state.
        addRemoveIcon.setSelected(builder.containsTrack(item));

        int position = getAdapterPosition();
        playPauseIcon.setSelected(previewHandler.isPlayingAt(position));

        // When the preview at this position is idle, the now-playing icon is hidden; otherwise it
        // is animated in its playing or paused form.
        if (previewHandler.isIdleAt(position)) {
            nowPlayingIcon.setVisibility(View.GONE);
        } else {
            PlayerUiUtils.animateNowPlayingImageViewOnPreview(nowPlayingIcon, previewHandler.isPlayingAt(position));
        }
    }

    @OnClick(R.id.play_preview_container)
    void onPlayPreviewClick(View view) {
        listener.onPreviewClick(item, view, getAdapterPosition());
    }

    @OnClick(R.id.add_remove_track_icon)
    void onAddRemoveClick() {
        // The icon's selected state is the source of truth. Example: a selected icon sends
        // onRemoveTrack, then turns unselected, without waiting for the builder to be rebound.
        boolean isAlreadyAdded = addRemoveIcon.isSelected();
        if (isAlreadyAdded) {
            listener.onRemoveTrack(item, getAdapterPosition());
        } else {
            listener.onAddTrack(item, getAdapterPosition());
        }
        addRemoveIcon.setSelected(!isAlreadyAdded);
    }

    public void setImageOptions(ImageView.ScaleType imageOptions) {
        this.imageOptions = imageOptions;
    }


    public interface TrackActionListener extends PreviewTrackListener {

        void onAddTrack(Track track, int position);

        void onRemoveTrack(Track track, int position);

    }

}
