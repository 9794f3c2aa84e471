/*
 * Resolves the three status text colors from resources into ContainerDownloadStatusUiUpdater's int
 * fields when that class is bound.
 */
package com.zentevio.recycler.viewholder;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.prirara.torraria.R;

public class ContainerDownloadStatusUiUpdater_ViewBinding implements Unbinder {
  @Deprecated
  public ContainerDownloadStatusUiUpdater_ViewBinding(ContainerDownloadStatusUiUpdater target,
      View source) {
    // The deprecated view constructor just passes on the view's context.
    this(target, source.getContext());
  }

  public ContainerDownloadStatusUiUpdater_ViewBinding(ContainerDownloadStatusUiUpdater target,
      Context context) {
    target.textColorStandard = ContextCompat.getColor(context, R.color.text_gray_secondary);
    target.textColorError = ContextCompat.getColor(context, R.color.red_alert);
    target.textColorPending = ContextCompat.getColor(context, R.color.accent);
  }

  /**
   * There is nothing to clear, since only int colors are bound and no views.
   */
  @Override
  public void unbind() {
  }
}
