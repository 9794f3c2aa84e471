/*
 * Wires an `AlarmTrackViewHolder` to its row layout. The constructor looks up each annotated view
 * by id and routes taps on the preview container to `onTrackPlayClick`. `unbind` reverses this and
 * may run only once.
 */
package com.zentevio.alarm.ui.details.selectsong;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderia.sdk.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class AlarmTrackViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private AlarmTrackViewHolder target;

  private View playPreviewView;

  public AlarmTrackViewHolder_ViewBinding(final AlarmTrackViewHolder target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view is not of the given
    // type; the quoted text names the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RhapsodyImageView.class);
    target.trackTitleTextView = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.track_title, "field 'trackTitleTextView'", TextView.class);
    target.trackArtistTextView = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.track_artist, "field 'trackArtistTextView'", TextView.class);
    target.trackAlbumTextView = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.track_album, "field 'trackAlbumTextView'", TextView.class);
    target.trackSelectedIcon = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.track_selected_icon, "field 'trackSelectedIcon'", ImageView.class);
    target.playPauseIcon = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.play_pause_icon, "field 'playPauseIcon'", ImageView.class);
    target.nowPlayingIcon = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.now_playing_icon, "field 'nowPlayingIcon'", ImageView.class);
    // Kept in a field so that `unbind` can detach the listener later.
    playPreviewView = Utils.findRequiredView(source, com.prirara.torraria.R.id.play_preview_container, "method 'onTrackPlayClick'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not start or
    // toggle playback twice.
    playPreviewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrackPlayClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmTrackViewHolder target = this.target;
    // `target` is cleared first, so a second call fails here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.trackTitleTextView = null;
    target.trackArtistTextView = null;
    target.trackAlbumTextView = null;
    target.trackSelectedIcon = null;
    target.playPauseIcon = null;
    target.nowPlayingIcon = null;

    // Removing the listener stops the container from calling into a holder whose views are now
    // null.
    playPreviewView.setOnClickListener(null);
    playPreviewView = null;

    // The base binding is released last, after this class's own references.
    super.unbind();
  }
}
