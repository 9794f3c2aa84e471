/*
 * Finds the required header_my_music_container view and gives it a MyMusicClickListener built from
 * this binder and the target. The lookup message names openMyMusic. unbind has no bound fields to
 * clear.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.ButterKnife;

import common.MyMusicClickListener;
import com.zentevio.R;

public class HeaderMyMusicViewHolder$$ViewBinder<T extends HeaderMyMusicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_my_music_container, "method 'openMyMusic'");
    view.setOnClickListener(new MyMusicClickListener(this, target));
  }

  @Override public void unbind(T target) {
  }
}
