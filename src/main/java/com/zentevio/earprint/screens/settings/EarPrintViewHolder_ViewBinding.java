/*
 * Finds the row's radio button, name and more button in the item view. It sends more-button clicks
 * to onMoreClick and container clicks to onListItemClick through debouncing listeners. Its single
 * allowed unbind clears the three fields and both listeners.
 */
package com.zentevio.earprint.screens.settings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class EarPrintViewHolder_ViewBinding implements Unbinder {
  private EarPrintViewHolder target;

  private View moreView;

  /**
   * The holder has no field for the container, so this reference is the only way unbind can reach
   * it.
   */
  private View listItemView;

  public EarPrintViewHolder_ViewBinding(final EarPrintViewHolder target, View source) {
    this.target = target;

    View view;
    target.selectedRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_btn_selected, "field 'selectedRadioButton'", AppCompatRadioButton.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'moreButtonView' and method 'onMoreClick'");
    target.moreButtonView = view;
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    // The container is required even though only a method uses it, so a layout without it fails
    // binding.
    view = Utils.findRequiredView(source, R.id.list_item_container, "method 'onListItemClick'");
    listItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    EarPrintViewHolder target = this.target;
    // Reached on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectedRadioButton = null;
    target.nameTextView = null;
    target.moreButtonView = null;

    moreView.setOnClickListener(null);
    moreView = null;
    listItemView.setOnClickListener(null);
    listItemView = null;

    this.target = null;
  }
}
