/*
 * Provides a search text field whose hint comes from the fragment's layout attributes and whose
 * edits reach a QueryListener through a QueryTextWatcher. The query and focus state go into the
 * instance bundle. After recreation, onCreateView puts the text back, and if the field had focus,
 * focusField requests focus again after a 500 ms delay through a FocusRunnable. Static accessors
 * let the watcher and handler classes read and write the query, listener and handler.
 */
package com.zentevio.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zentevio.R;

import o.FocusHandler;
import o.FocusRunnable;
import o.QueryTextWatcher;

public class SearchTermFragment
  extends Fragment
  implements View.OnFocusChangeListener {


  private String query;
  /**
   * Kept current by onFocusChange so onSaveInstanceState can record it.
   */
  private boolean focused;
  /**
   * Read in onInflate from layout attributes; stays null when the fragment is created in code.
   */
  private CharSequence hint;
  private QueryListener listener;
  private Handler handler = new FocusHandler(this);


  // Accessors for the handler and text watcher classes.
  public static QueryListener getListener(SearchTermFragment fragment) {
    return fragment.listener;
  }


  public static String setQuery(SearchTermFragment fragment, String query) {
    fragment.query = query;
    return query;
  }


  public static String getQuery(SearchTermFragment fragment) {
    return fragment.query;
  }


  public static Handler getHandler(SearchTermFragment fragment) {
    return fragment.handler;
  }

  
  public void setListener(QueryListener listener) {
    this.listener = listener;
  }


  @Override
  public void onInflate(Activity activity, AttributeSet attrs,
      Bundle savedInstanceState) {
    super.onInflate(activity, attrs, savedInstanceState);
    TypedArray styledAttrs = activity.obtainStyledAttributes(
        attrs, R.styleable.SearchTermFragment);
    // Index 0 is the first attribute of the SearchTermFragment styleable.
    this.hint = styledAttrs.getText(0);
    // A TypedArray must be recycled once read.
    styledAttrs.recycle();
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    EditText field = (EditText)inflater.inflate(
        R.layout.fragment_search_term, container, false);
    field.addTextChangedListener(new QueryTextWatcher(this));
    field.setOnFocusChangeListener(this);

    // The saved query is restored before setText, so the recreated field shows it.
    if (savedInstanceState != null) {
      query = savedInstanceState.getString(
          "com.prirara.fragment.SearchTermFragment.QUERY");
    }

    field.setText(query);
    field.setHint(hint);

    return field;
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState != null) {
      // Focus is requested only when the saved state recorded that the field had it.
      if (savedInstanceState.getBoolean(
          "com.prirara.fragment.SearchTermFragment.FOCUSED")) {
        focusField();
      }
    }
  }


  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(
        "com.prirara.fragment.SearchTermFragment.QUERY", query);
    outState.putBoolean(
        "com.prirara.fragment.SearchTermFragment.FOCUSED", focused);
  }


  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    this.focused = hasFocus;
  }
  
  
  public void focusField() {
    if (getView() != null) {
      // Looks the field up by the platform text1 id, so the inflated EditText must carry that id;
      // if it does not, nothing happens.
      final View field = getView().findViewById(android.R.id.text1);
      if (field != null) {
        // A new Handler on the calling thread runs the FocusRunnable 500 ms later, after the view
        // has been laid out.
        new Handler().postDelayed(new FocusRunnable(this, field), 500L);
      }
    }
  }

  
  public static interface QueryListener {
    public void onQueryChanged(String query);
  }
}
