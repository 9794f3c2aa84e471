/*
 * Connects the playlist screen's recycler layout, error text, retry button and optional image
 * header to fields of the activity. Retry taps go to onRetryClick through a debouncing listener.
 * unbind nulls those fields and detaches the listener, and it may run once; any later call throws.
 */
package com.zentevio.playlist.details;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.recycler.ContentRecyclerLayout;

public class PlaylistActivity_ViewBinding implements Unbinder {
  private PlaylistActivity target;

  /**
   * Kept here so unbind can still detach the listener after the activity's retryView field has
   * been nulled.
   */
  private View retryClickView;

  public PlaylistActivity_ViewBinding(final PlaylistActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", ContentRecyclerLayout.class);
    target.errorMessageTextView = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessageTextView'", TextView.class);
    // One lookup serves both the field and the click handler, and the description string names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.retry, "field 'retryView' and method 'onRetryClick'");
    target.retryView = Utils.castView(view, R.id.retry, "field 'retryView'", TextView.class);
    retryClickView = view;
    // Debouncing drops a rapid second tap, so a quick double tap calls onRetryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick();
      }
    });
    // Optional lookup: the field is null when the layout has no header_playlist_image, so activity
    // code must null-check playlistImageHeaderView.
    target.playlistImageHeaderView = Utils.findOptionalViewAsType(source, R.id.header_playlist_image, "field 'playlistImageHeaderView'", PlaylistImageHeaderView.class);
  }

  @Override
  public void unbind() {
    PlaylistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerLayout = null;
    target.errorMessageTextView = null;
    target.retryView = null;
    target.playlistImageHeaderView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    retryClickView.setOnClickListener(null);
    retryClickView = null;
  }
}
