/*
 * Connects the bottom sheet's view fields and click handlers to views in the inflated sheet
 * layout. The constructor looks up each id in source and fails if a required view is missing or
 * has the wrong type. It keeps the three clickable views and gives each a debouncing listener that
 * calls the matching handler on the sheet. unbind undoes this, clearing the sheet's fields and the
 * listeners, and it can run only once.
 */
package com.zentevio.playlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.prirara.torraria.R;
import com.zentevio.view.ShareOptionView;

public class SharePlaylistBottomSheet_ViewBinding implements Unbinder {
  private SharePlaylistBottomSheet target;

  private View shareFacebookView;

  private View shareLinkView;

  private View shareMoreView;

  @UiThread
  public SharePlaylistBottomSheet_ViewBinding(final SharePlaylistBottomSheet target, View source) {
    this.target = target;

    View view;
    target.optionsFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox_options, "field 'optionsFlexboxLayout'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_share_facebook, "field 'facebookShareOptionView' and method 'onShareOnFacebookClick'");
    target.facebookShareOptionView = Utils.castView(view, R.id.btn_share_facebook, "field 'facebookShareOptionView'", ShareOptionView.class);
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareOnFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_more, "field 'moreShareOptionView' and method 'onMoreShareOptionsClick'");
    target.moreShareOptionView = Utils.castView(view, R.id.btn_share_more, "field 'moreShareOptionView'", ShareOptionView.class);
    shareMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMoreShareOptionsClick();
      }
    });
    // The link button is bound for clicks only. The sheet has no field for it, so only the
    // listener is kept.
    view = Utils.findRequiredView(source, R.id.btn_share_link, "method 'onShareLinkClick'");
    shareLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareLinkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePlaylistBottomSheet target = this.target;
    // target is nulled before anything else is cleared, so a second call fails here and not on the
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsFlexboxLayout = null;
    target.facebookShareOptionView = null;
    target.moreShareOptionView = null;

    // Removing each listener drops the anonymous listener's reference to the sheet, along with the
    // view reference held here.
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareMoreView.setOnClickListener(null);
    shareMoreView = null;
    shareLinkView.setOnClickListener(null);
    shareLinkView = null;
  }
}
