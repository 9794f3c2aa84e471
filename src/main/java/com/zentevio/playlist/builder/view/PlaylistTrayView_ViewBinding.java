/*
 * Binds the tray's two child views by id when it is constructed, and requires each one to exist
 * and have the expected type. unbind then clears both fields.
 */
package com.zentevio.playlist.builder.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class PlaylistTrayView_ViewBinding implements Unbinder {
  private PlaylistTrayView target;

  public PlaylistTrayView_ViewBinding(PlaylistTrayView target, View source) {
    this.target = target;

    target.tracksBarView = Utils.findRequiredViewAsType(source, R.id.tracks_bar, "field 'tracksBarView'", TracksBarView.class);
    target.trackCountAndDurationTv = Utils.findRequiredViewAsType(source, R.id.track_count_and_duration, "field 'trackCountAndDurationTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaylistTrayView target = this.target;
    // Because the first call clears target, a second call to unbind throws here instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tracksBarView = null;
    target.trackCountAndDurationTv = null;
  }
}
