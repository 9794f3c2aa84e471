/*
 * Fills the header view's seven view fields from its inflated children. Taps on the report button
 * and the radio button go to onReportImageClick and onPlaylistRadioButtonClick through debouncing
 * listeners. Every lookup is required, so a missing id fails binding. unbind clears all seven
 * fields and both listeners and may run only once.
 */
package com.zentevio.playlist.details;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.playlist.view.PlaylistGiphyImageView;

public class PlaylistImageHeaderView_ViewBinding implements Unbinder {
  private PlaylistImageHeaderView target;

  /**
   * Click views are kept here so unbind can detach their listeners after the target's fields are
   * nulled.
   */
  private View reportImageClickView;

  private View playlistRadioClickView;

  public PlaylistImageHeaderView_ViewBinding(final PlaylistImageHeaderView target, View source) {
    this.target = target;

    View view;
    target.playlistImageView = Utils.findRequiredViewAsType(source, R.id.playlist_image, "field 'playlistImageView'", PlaylistGiphyImageView.class);
    // A plain lookup with no cast, because these fields are typed View.
    target.imageHeader = Utils.findRequiredView(source, R.id.playlist_image_header, "field 'imageHeader'");
    target.imageFooter = Utils.findRequiredView(source, R.id.playlist_image_footer, "field 'imageFooter'");
    target.dividerFooter = Utils.findRequiredView(source, R.id.playlist_image_footer_divider, "field 'dividerFooter'");
    // One lookup serves the field and the click handler; the field is a View, so it is assigned
    // without castView.
    view = Utils.findRequiredView(source, R.id.btn_report_image, "field 'reportImageButton' and method 'onReportImageClick'");
    target.reportImageButton = view;
    reportImageClickView = view;
    // A quick second tap is dropped, so one tap opens one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportImageClick();
      }
    });
    target.poweredByGiphyBadge = Utils.findRequiredView(source, R.id.powered_by_giphy, "field 'poweredByGiphyBadge'");
    view = Utils.findRequiredView(source, R.id.playlist_radio, "field 'btnPlaylistRadio' and method 'onPlaylistRadioButtonClick'");
    // castView throws if the playlist_radio view is not a TextView.
    target.btnPlaylistRadio = Utils.castView(view, R.id.playlist_radio, "field 'btnPlaylistRadio'", TextView.class);
    playlistRadioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler is package-private; the binding can call it because it is in the same
        // package.
        target.onPlaylistRadioButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistImageHeaderView target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playlistImageView = null;
    target.imageHeader = null;
    target.imageFooter = null;
    target.dividerFooter = null;
    target.reportImageButton = null;
    target.poweredByGiphyBadge = null;
    target.btnPlaylistRadio = null;

    // Listeners are removed last, through the references this binding holds, which drops each
    // anonymous listener's hold on the header view.
    reportImageClickView.setOnClickListener(null);
    reportImageClickView = null;
    playlistRadioClickView.setOnClickListener(null);
    playlistRadioClickView = null;
  }
}
