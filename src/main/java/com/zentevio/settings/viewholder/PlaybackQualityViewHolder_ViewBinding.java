/*
 * Butter Knife binding for PlaybackQualityViewHolder. The constructor finds the seek bar and title
 * in the item view and assigns them to the holder's fields, and unbind clears those fields again.
 */
package com.zentevio.settings.viewholder;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class PlaybackQualityViewHolder_ViewBinding implements Unbinder {
  private PlaybackQualityViewHolder target;

  public PlaybackQualityViewHolder_ViewBinding(PlaybackQualityViewHolder target, View source) {
    this.target = target;

    // Fails if the id is missing or belongs to another view type; the quoted field name is used in
    // that error.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.slideritemtitle, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaybackQualityViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.title = null;
  }
}
