/*
 * Connects BuilderTrackViewHolder's artwork, three text lines and two icons to views found by id
 * in the row. It also wires the add/remove icon and the preview container to the holder's click
 * methods. unbind clears the fields, detaches both click listeners and then runs the base cleanup.
 */
package com.zentevio.playlist.builder.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderia.sdk.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class BuilderTrackViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private BuilderTrackViewHolder target;

  private View addRemoveView;
  private View playPreviewView;

  public BuilderTrackViewHolder_ViewBinding(final BuilderTrackViewHolder target, View source) {
    super(target, source.getContext());
    this.target = target;

    View view;
    // The artwork id comes from the SDK's resource class, while the other ids come from the app's
    // resource class.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RhapsodyImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text1, "field 'titleTv'", TextView.class);
    target.secondLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text2, "field 'secondLineTv'", TextView.class);
    target.thirdLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text3, "field 'thirdLineTv'", TextView.class);
    // The add/remove icon is both a field and a click target, so the view found here is cast for
    // the field and also kept in addRemoveView so unbind can detach its listener.
    view = Utils.findRequiredView(source, com.prirara.torraria.R.id.add_remove_track_icon, "field 'addRemoveIcon' and method 'onAddRemoveClick'");
    target.addRemoveIcon = Utils.castView(view, com.prirara.torraria.R.id.add_remove_track_icon, "field 'addRemoveIcon'", ImageView.class);
    addRemoveView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before they reach
    // onAddRemoveClick, and this listener replaces any click listener already set on the icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddRemoveClick();
      }
    });
    target.playPauseIcon = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.play_pause_icon, "field 'playPauseIcon'", ImageView.class);
    target.nowPlayingIcon = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.now_playing_icon, "field 'nowPlayingIcon'", ImageView.class);
    // The preview container has no field on the holder; it is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, com.prirara.torraria.R.id.play_preview_container, "method 'onPlayPreviewClick'");
    playPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPreviewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuilderTrackViewHolder target = this.target;
    // Throws on a second unbind, since the saved views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTv = null;
    target.secondLineTv = null;
    target.thirdLineTv = null;
    target.addRemoveIcon = null;
    target.playPauseIcon = null;
    target.nowPlayingIcon = null;

    // Detaching the listeners stops later clicks from calling a holder whose fields are now null.
    addRemoveView.setOnClickListener(null);
    addRemoveView = null;
    playPreviewView.setOnClickListener(null);
    playPreviewView = null;

    super.unbind();
  }
}
