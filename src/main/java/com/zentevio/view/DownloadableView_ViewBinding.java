/*
 * Wires a DownloadableView's eight fields, every one of them optional, so layouts that lack some
 * ids still bind and leave those fields null. Users of the target must null-check these fields.
 * unbind clears all eight and refuses a second call.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevio.ui.download.DownloadView;

public class DownloadableView_ViewBinding implements Unbinder {
  private DownloadableView target;

  public DownloadableView_ViewBinding(DownloadableView target, View source) {
    this.target = target;

    // A plain findViewById does no type check and gives null when absent. The icon id here is
    // resolved from butterknife.R, while the other ids come from the app's R.
    target.overflowIcon = source.findViewById(R.id.icon);
    // An optional lookup returns null when the id is missing but throws when the view found is not
    // a TextView.
    target.line1 = Utils.findOptionalViewAsType(source, com.prirara.torraria.R.id.binding_text1, "field 'line1'", TextView.class);
    target.line2 = Utils.findOptionalViewAsType(source, com.prirara.torraria.R.id.binding_text2, "field 'line2'", TextView.class);
    target.line3 = Utils.findOptionalViewAsType(source, com.prirara.torraria.R.id.binding_text3, "field 'line3'", TextView.class);
    // downloadedFlag, like overflowIcon, is looked up without a type check.
    target.downloadedFlag = source.findViewById(com.prirara.torraria.R.id.downloaded_flag);
    target.downloadErrorTv = Utils.findOptionalViewAsType(source, com.prirara.torraria.R.id.error_text, "field 'downloadErrorTv'", TextView.class);
    target.progressBarRegion = Utils.findOptionalViewAsType(source, com.prirara.torraria.R.id.progress_bar_region, "field 'progressBarRegion'", LinearLayout.class);
    target.toolbarDownloadStatusIcon = Utils.findOptionalViewAsType(source, com.prirara.torraria.R.id.downloadStatusIcon, "field 'toolbarDownloadStatusIcon'", DownloadView.class);
  }

  @Override
  public void unbind() {
    DownloadableView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overflowIcon = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.downloadedFlag = null;
    target.downloadErrorTv = null;
    target.progressBarRegion = null;
    target.toolbarDownloadStatusIcon = null;
  }
}
