/*
 * Wires a SearchBoxView to its layout. The constructor finds the text input and the clear button,
 * stores them in the target's fields, and attaches listeners that pass text edits and clear clicks
 * to the target's handler methods. unbind reverses this once: it nulls the fields and detaches
 * both listeners, and it throws if called again.
 */
package com.zentevio.playlist.view;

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

  private View searchBoxInputView;

  /**
   * The same watcher instance is kept so that unbind removes exactly the listener added in the
   * constructor.
   */
  private TextWatcher searchTextWatcher;

  private View clearButtonView;

  public SearchBoxView_ViewBinding(SearchBoxView target, View view) {
    this.target = target;

    View searchBoxInput;
    // Throws if the layout has no view with this id; the string names the field and method that
    // needed it and appears in the error.
    searchBoxInput = Utils.findRequiredView(view, R.id.search_box_input, "field 'searchBoxInput' and method 'onSearchTextChanged'");
    target.searchBoxInput = Utils.castView(searchBoxInput, R.id.search_box_input, "field 'searchBoxInput'", EditText.class);
    searchBoxInputView = searchBoxInput;
    searchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this callback is forwarded, and s is the full current text after the change, not
        // just the edited part.
        target.onSearchTextChanged(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) searchBoxInput).addTextChangedListener(searchTextWatcher);
    View imgbtn_clear = Utils.findRequiredView(view, R.id.btn_clear, "field 'clearButton' and method 'onClearClick'");
    target.clearButton = imgbtn_clear;
    clearButtonView = imgbtn_clear;
    imgbtn_clear.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchBoxView target = this.target;
    // Target is nulled right after this check, so a second unbind fails here instead of touching
    // the view again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBoxInput = null;
    target.clearButton = null;

    ((TextView) searchBoxInputView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchBoxInputView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
