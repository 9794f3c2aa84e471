/*
 * Wires the search box to its layout. It finds the input and the clear button by id, attaches a
 * text watcher that forwards each change to onSearchTextChanged, and sets a click listener that
 * calls onClearClick. The input view, watcher and button are kept in fields so that unbind can
 * remove exactly what was added, in the reverse step.
 */
package com.zentevio.playlist.builder.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class SearchBoxView_ViewBinding implements Unbinder {
  private SearchBoxView target;

  private View searchInputView;
  private TextWatcher textWatcher;
  private View clearButtonView;

  public SearchBoxView_ViewBinding(final SearchBoxView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_box_input, "field 'searchBoxInput' and method 'onSearchTextChanged'");
    target.searchBoxInput = Utils.castView(view, R.id.search_box_input, "field 'searchBoxInput'", EditText.class);
    searchInputView = view;
    // Only onTextChanged forwards anything. p0 is the whole current text, not just the changed
    // span, which is what the target trims and filters on.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSearchTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'clearButton' and method 'onClearClick'");
    target.clearButton = view;
    clearButtonView = view;
    // Uses ButterKnife's debouncing click listener, which ignores extra clicks that come in quick
    // succession, so a rapid double tap clears only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchBoxView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBoxInput = null;
    target.clearButton = null;

    ((TextView) searchInputView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    searchInputView = null;
    // Clearing the listener lets the button stop referring back to the target.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
