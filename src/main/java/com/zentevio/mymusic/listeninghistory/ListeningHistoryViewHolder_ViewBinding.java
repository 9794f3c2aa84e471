/*
 * Connects the row's views to the holder's fields and attaches a debounced click listener that
 * calls play(). The unbind method clears those fields, detaches the listener and then runs the
 * base unbind. A second unbind throws IllegalStateException because the target has already been
 * cleared.
 */
package com.zentevio.mymusic.listeninghistory;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderia.sdk.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class ListeningHistoryViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private ListeningHistoryViewHolder target;

  private View playIconView;

  public ListeningHistoryViewHolder_ViewBinding(ListeningHistoryViewHolder target, View source) {
    // The base binding receives the context rather than the view, so it handles its own fields
    // separately.
    super(target, source.getContext());

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RhapsodyImageView.class);
    target.contentNameTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.content_name, "field 'contentNameTv'", TextView.class);
    View view = Utils.findRequiredView(source, com.prirara.torraria.R.id.play_icon, "field 'playIcon' and method 'play'");
    target.playIcon = view;
    playIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
  }

  @Override
  public void unbind() {
    ListeningHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, which makes any further unbind call fail at the
    // check above.
    this.target = null;

    target.imageView = null;
    target.contentNameTv = null;
    target.playIcon = null;

    // The listener is removed so the view no longer keeps a reference to the holder after
    // unbinding.
    playIconView.setOnClickListener(null);
    playIconView = null;

    super.unbind();
  }
}
