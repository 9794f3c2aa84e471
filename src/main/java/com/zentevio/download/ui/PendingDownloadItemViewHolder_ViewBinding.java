/*
 * Connects PendingDownloadItemViewHolder to its inflated row. The constructor looks up the three
 * views the holder needs and wires the more button to onMoreClick through a debouncing listener
 * that ignores rapid repeat taps. It also resolves the three text colours from the row's context.
 * unbind reverses the view and listener assignments and may run only once.
 */
package com.zentevio.download.ui;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class PendingDownloadItemViewHolder_ViewBinding implements Unbinder {
  private PendingDownloadItemViewHolder target;

  private View downloadItemMoreView;

  public PendingDownloadItemViewHolder_ViewBinding(final PendingDownloadItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent or the view has the
    // wrong type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.download_item_title, "field 'titleTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.download_item_status, "field 'statusTextView'", TextView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_item_progress_bar, "field 'downloadProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.download_item_more, "method 'onMoreClick'");
    downloadItemMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    Context context = source.getContext();
    target.textColorStandard = ContextCompat.getColor(context, R.color.text_gray_secondary);
    target.textColorError = ContextCompat.getColor(context, R.color.red_alert);
    target.textColorPending = ContextCompat.getColor(context, R.color.accent);
  }

  @Override
  public void unbind() {
    PendingDownloadItemViewHolder target = this.target;
    // A second unbind is refused rather than ignored; the colour ints are left as they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.statusTextView = null;
    target.downloadProgressBar = null;

    downloadItemMoreView.setOnClickListener(null);
    downloadItemMoreView = null;
  }
}
