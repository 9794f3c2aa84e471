/*
 * Binds the storage locations radio group, which must exist with that id and type, into the
 * picker's field. unbind drops the target reference before nulling the field, so a repeated call
 * throws IllegalStateException.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class KitkatStorageLocationPickerView_ViewBinding implements Unbinder {
  private KitkatStorageLocationPickerView target;

  public KitkatStorageLocationPickerView_ViewBinding(KitkatStorageLocationPickerView target,
      View source) {
    this.target = target;

    target.storageLocationsRadioGroup = Utils.findRequiredViewAsType(source, R.id.storage_locations, "field 'storageLocationsRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    KitkatStorageLocationPickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storageLocationsRadioGroup = null;
  }
}
