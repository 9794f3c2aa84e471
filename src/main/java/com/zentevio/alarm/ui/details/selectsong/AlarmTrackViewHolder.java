/*
 * Renders one track row of the alarm song list. It shows the bound track's title, artist, album
 * and artwork, plus a check icon when the adapter has marked the row selected. Preview state is
 * shown when the row is marked as playing. The adapter sets both flags before binding, `bind`
 * reads them, and a tap on the preview area hands the track to the shared playback handler.
 */
package com.zentevio.alarm.ui.details.selectsong;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torderia.sdk.R;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.player.ui.PlayerUiUtils;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.util.view.ViewUtils;

/**
 * Alarm track list item view holder
 */
public class AlarmTrackViewHolder extends ContentViewHolder<Track> {

    @BindView(R.id.image) RhapsodyImageView imageView;
    @BindView(com.prirara.torraria.R.id.track_title) TextView trackTitleTextView;
    @BindView(com.prirara.torraria.R.id.track_artist) TextView trackArtistTextView;
    @BindView(com.prirara.torraria.R.id.track_album) TextView trackAlbumTextView;
    @BindView(com.prirara.torraria.R.id.track_selected_icon) ImageView trackSelectedIcon;
    @BindView(com.prirara.torraria.R.id.play_pause_icon) ImageView playPauseIcon;
    @BindView(com.prirara.torraria.R.id.now_playing_icon) ImageView nowPlayingIcon;

    /**
     * The click handler checks this for null, but `bind` uses it unchecked for any row marked
     * playing.
     */
    private final TrackPlaybackHandler playbackHandler;
    /**
     * Set by the adapter before `bind`. It is true when this row's track is the handler's current
     * track, so `bind` then asks whether that track is playing or paused.
     */
    private boolean playing;
    /** Set by the adapter from its selection before it binds the row. */
    private boolean selected;

    AlarmTrackViewHolder(View view, final TrackPlaybackHandler playbackHandler,
                         RecyclerAdapter adapter) {
        super(view, adapter);
        this.playbackHandler = playbackHandler;
    }

    @Override
    protected void bind(View view) {
        // With no item, nothing is redrawn and the reused holder keeps whatever it last showed.
        if (item == null) {
            return;
        }
        trackTitleTextView.setText(item.getTitle());
        trackArtistTextView.setText(item.getArtistName());
        trackAlbumTextView.setText(item.getAlbumName());
        imageView.loadImage(item);
        ViewUtils.setVisible(trackSelectedIcon, this.selected);
        // Only the current track's row reaches here. For example, when it is current but paused,
        // `isPlaying` is false, which is passed to the animation helper and leaves the play/pause
        // icon unselected.
        if (playing) {
            boolean isPlaying = playbackHandler.isPlaying(item);
            PlayerUiUtils.animateNowPlayingImageViewOnPreview(nowPlayingIcon, isPlaying);
            playPauseIcon.setSelected(isPlaying);
        } else {
            // Rows are recycled, so a row that was current before must hide the now-playing icon
            // and reset the toggle.
            nowPlayingIcon.setVisibility(View.GONE);
            playPauseIcon.setSelected(false);
        }
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @OnClick(com.prirara.torraria.R.id.play_preview_container)
    void onTrackPlayClick() {
        // Taps are ignored when the holder was built without a handler.
        if (playbackHandler != null) {
            playbackHandler.playOrToggleTrack(item);
        }
    }
}
