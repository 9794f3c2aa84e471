/*
 * Wires the header's bookmark button to its field and click handler on construction, and undoes
 * that wiring on unbind.
 */
package com.zentevio.album;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class AudioBookAlbumHeaderViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private AudioBookAlbumHeaderViewHolder holder;

  private View audioBookmarkButton;

  public AudioBookAlbumHeaderViewHolder_ViewBinding(final AudioBookAlbumHeaderViewHolder holder,
      View source) {
    super(holder, source.getContext());
    this.holder = holder;

    View view;
    // If the layout has no view with this id, the lookup fails, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_header_standard_blue, "field 'btnAudioBookmark' and method 'onClickAudioBookmark'");
    holder.btnAudioBookmark = Utils.castView(view, R.id.btn_header_standard_blue, "field 'btnAudioBookmark'", Button.class);
    audioBookmarkButton = view;
    // The debouncing listener ignores a repeat click that arrives before the first one is handled,
    // so rapid taps start the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickAudioBookmark();
      }
    });
  }

  @Override
  public void unbind() {
    AudioBookAlbumHeaderViewHolder holder = this.holder;
    // holder is nulled on the first unbind, so a second call throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.btnAudioBookmark = null;

    audioBookmarkButton.setOnClickListener(null);
    audioBookmarkButton = null;

    super.unbind();
  }
}
