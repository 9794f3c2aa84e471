/*
 * Connects the two option views in the photo source dialog's layout to its click handlers. It
 * finds each view by id and attaches a debouncing click listener that calls the matching method.
 * The dialog gets no field references, so unbind only detaches the listeners and throws if run
 * twice.
 */
package com.zentevio.profile.edit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class PhotoSourcePickerDialog_ViewBinding implements Unbinder {
  private PhotoSourcePickerDialog target;

  private View takePhotoView;

  private View chooseExistingPhotoView;

  public PhotoSourcePickerDialog_ViewBinding(PhotoSourcePickerDialog target, View view) {
    this.target = target;

    // One local is reused for both lookups. Each listener is attached before the variable is
    // reassigned, and each view is also kept in a field so unbind can reach it.
    View view2;
    view2 = Utils.findRequiredView(view, R.id.take_photo, "method 'onTakePhotoClick'");
    takePhotoView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePhotoClick();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.choose_existing_photo, "method 'onChooseExistingPhotoClick'");
    chooseExistingPhotoView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseExistingPhotoClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Target is nulled on the first call, so a repeated unbind stops here before clearing
    // listeners on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    chooseExistingPhotoView.setOnClickListener(null);
    chooseExistingPhotoView = null;
  }
}
