/*
 * Row view for one PlaylistTrack in the playlist-radio debug list. It shows the image, name and
 * artist, labels the track as recommended or as coming from the playlist, and marks the row that
 * is playing. A row counts as playing when its adapter position equals the index of the
 * sequencer's current playlist-radio mode, which is read fresh from DependenciesManager on every
 * bind.
 */
package com.zentevio.debug.playlistradio;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.player.sequencer.mode.PlaylistRadioSequencerMode;
import com.zentevio.player.sequencer.mode.SequencerMode;
import com.zentevio.player.ui.PlayerUiUtils;
import com.zentevio.playlist.model.PlaylistTrack;
import com.zentevio.recycler.BaseViewHolder;
import com.zentevio.util.dependencies.DependenciesManager;

public class PlaylistRadioDebugViewHolder extends BaseViewHolder {

    @BindView(R.id.track_image)
    RhapsodyImageView trackImageView;

    @BindView(R.id.track_name)
    TextView trackNameTextView;

    @BindView(R.id.track_artist)
    TextView trackArtistTextView;

    @BindView(R.id.track_type)
    TextView trackTypeTextView;

    @BindView(R.id.now_playing_icon)
    ImageView nowPlayingIcon;

    @Override
    protected void bind(Object item) {
        // Items passed in by the adapter must be PlaylistTrack, and any other type fails with
        // ClassCastException.
        bindTrack((PlaylistTrack) item);
    }

    PlaylistRadioDebugViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.list_item_playlist_radio_debug);
    }

    protected void bindTrack(PlaylistTrack playlistTrack) {
        Track track = playlistTrack.track;
        trackImageView.setTrack(track);
        trackNameTextView.setText(track.getName());
        trackArtistTextView.setText(track.getArtistName());
        trackTypeTextView.setText(playlistTrack.recommended ? "Recommended track" : "Playlist track");
        // For example, recommended set to true shows the text Recommended track in red, while a
        // playlist track shows Playlist track in black.
        trackTypeTextView.setTextColor(playlistTrack.recommended ? Color.RED : Color.BLACK);
        updateNowPlayingIcon();
    }

    private void updateNowPlayingIcon() {
        if (isNowPlaying()) {
            PlayerUiUtils.animateNowPlayingImageView(nowPlayingIcon, DependenciesManager.get().getPlayer().getState(getBoundItem()));
        } else {
            // Holders are reused, so without this a row that once showed the icon would keep it.
            nowPlayingIcon.setVisibility(View.GONE);
        }
    }

    private boolean isNowPlaying() {
        // For example, with the mode's index at 3 only the row at adapter position 3 counts as
        // playing, and outside playlist-radio mode no row does.
        return getPlaylistRadioMode() != null && getAdapterPosition() == getPlaylistRadioMode().getIndex();
    }

    private PlaylistRadioSequencerMode getPlaylistRadioMode() {
        SequencerMode mode = DependenciesManager.get().getSequencer().getMode();
        if (mode instanceof PlaylistRadioSequencerMode) {
            return (PlaylistRadioSequencerMode) mode;
        }
        return null;
    }
}
