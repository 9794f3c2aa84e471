/*
 * Wires a NameInputLayout to its inflated views. It finds the required et_name view, casts it to
 * EditText, and attaches a TextWatcher that forwards every text change to onNameChanged. It also
 * reads the side padding in pixels. unbind undoes this by clearing the field and detaching the
 * watcher, and a second unbind throws.
 */
package com.zentevio.earprint.screens.settings;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class RenameEarPrintDialog$NameInputLayout_ViewBinding implements Unbinder {
  private RenameEarPrintDialog.NameInputLayout target;

  private View nameView;

  private TextWatcher nameWatcher;

  public RenameEarPrintDialog$NameInputLayout_ViewBinding(
      final RenameEarPrintDialog.NameInputLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_name, "field 'nameEditText' and method 'onNameChanged'");
    target.nameEditText = Utils.castView(view, R.id.et_name, "field 'nameEditText'", EditText.class);
    // Kept so unbind can detach the same watcher from the same view after the target field has
    // been cleared.
    nameView = view;
    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this callback is forwarded, with the whole current text; the before and after
        // callbacks do nothing.
        target.onNameChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.leftAndRightPadding = res.getDimensionPixelSize(R.dimen.earprint_rename_dialog_edit_text_padding);
  }

  @Override
  public void unbind() {
    RenameEarPrintDialog.NameInputLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind hits the check above instead of detaching
    // twice.
    this.target = null;

    target.nameEditText = null;

    ((TextView) nameView).removeTextChangedListener(nameWatcher);
    nameWatcher = null;
    nameView = null;
  }
}
