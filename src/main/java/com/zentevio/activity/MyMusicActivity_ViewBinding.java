/*
 * Adds the My Music tab view to the tabs activity bindings and clears it before the parent's
 * unbind runs.
 */
package com.zentevio.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.bottomnavigation.item.BottomNavItemView;

public class MyMusicActivity_ViewBinding extends TabsActivity_ViewBinding {
  private MyMusicActivity target;

  @UiThread
  public MyMusicActivity_ViewBinding(MyMusicActivity target, View source) {
    super(target, source);

    this.target = target;

    // Optional lookup: a layout without this id leaves myMusicTab null instead of throwing, so
    // code using it must handle null.
    target.myMusicTab = Utils.findOptionalViewAsType(source, R.id.tab_my_music, "field 'myMusicTab'", BottomNavItemView.class);
  }

  @Override
  public void unbind() {
    MyMusicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myMusicTab = null;

    super.unbind();
  }
}
