/*
 * Binds the views, listeners and two strings of a ManagePlaylistListItem from a source view
 * through ButterKnife's Finder, and clears the view fields in unbind. Each required view is looked
 * up by id and then cast to the field's type. The switch's checked-state changes go to
 * updateVisibility, and a click on the name wrapper goes to startPlaylistDetails. The two
 * visibility labels are read from the source's Context resources.
 */
package com.zentevio.util.listitem;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ManagePlaylistListItem$$ViewBinder<T extends ManagePlaylistListItem>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the finder reports when no view with this id exists in the
    // source.
    view = (View) finder.findRequiredView(source, 2131690063, "field 'titleTv'");
    target.titleTv = finder.castView(view, 2131690063, "field 'titleTv'");
    view = (View) finder.findRequiredView(source, 2131690068, "field 'visibilityTv'");
    target.visibilityTv = finder.castView(view, 2131690068, "field 'visibilityTv'");
    view = (View) finder.findRequiredView(source, 2131690067, "field 'updatedAtTv'");
    target.updatedAtTv = finder.castView(view, 2131690067, "field 'updatedAtTv'");
    // One view feeds both a field and a listener, so its lookup description names both.
    view = (View) finder.findRequiredView(source, 2131690069, "field 'visibilitySwitch' and method 'updateVisibility'");
    target.visibilitySwitch = finder.castView(view, 2131690069, "field 'visibilitySwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state. The callback also fires when getView calls setChecked, and
        // the item's requestedVisible check filters that case out.
        target.updateVisibility(p1);
      }
    });
    view = (View) finder.findRequiredView(source, 2131690066, "field 'playlistImage'");
    target.playlistImage = finder.castView(view, 2131690066, "field 'playlistImage'");
    view = (View) finder.findRequiredView(source, 2131689707, "method 'startPlaylistDetails'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlaylistDetails();
      }
    });
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // The labels are fetched at every bind, so they follow the current configuration's resources.
    target.publicVisibility = res.getString(2131231709);
    target.privateVisibility = res.getString(2131231702);
  }

  @Override
  public void unbind(T target) {
    // Only the five view references are cleared. The strings and the listeners already set on the
    // views are left in place.
    target.titleTv = null;
    target.visibilityTv = null;
    target.updatedAtTv = null;
    target.visibilitySwitch = null;
    target.playlistImage = null;
  }
}
