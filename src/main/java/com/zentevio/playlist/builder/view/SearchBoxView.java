/*
 * Provides a search input card whose typed text goes through a subject and a 600 ms delay stage,
 * then reaches the listener trimmed. Text set through setText skips that delay. The clear button
 * is shown whenever the raw text is non-empty. A click on it empties the input, hides the keyboard
 * and calls the clear listener. The subscription to the subject is made in the constructor,
 * renewed on attach and dropped on detach, while the subject itself lives as long as the view.
 */
package com.zentevio.playlist.builder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.prirara.torraria.R;
import com.zentevio.AppStyleables;
import com.zentevio.RhapsodyApplication;
import com.zentevio.reactive.RxUtils;
import com.zentevio.util.KeyboardUtils;
import com.zentevio.util.StringUtils;
import com.zentevio.util.view.ViewUtils;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.k;

public class SearchBoxView extends CardView {

    @BindView(R.id.search_box_input) EditText searchBoxInput;

    @BindView(R.id.btn_clear) View clearButton;

    /**
     * Set by setText so that the next text-change callback bypasses the delay, and reset by that
     * same callback.
     */
    private boolean suppressNextChange;
    /**
     * Both listeners start as EMPTY no-ops, so callbacks fire without a null check even before a
     * setter runs.
     */
    private SearchTextChangeListener searchTextChangeListener = SearchTextChangeListener.EMPTY;
    private ClearSearchListener clearSearchListener = ClearSearchListener.EMPTY;
    private Subscription searchSubscription;
    /**
     * Typed text is pushed into this subject, and each new subscription reads from the same
     * instance.
     */
    private rx.g.b_2<String> searchTextSubject = rx.g.b_2.j();

    public SearchBoxView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_search_box, this);
        ButterKnife.bind(this);
        setUseCompatPadding(false);
        readAttributes(context, attrs);
        subscribeSearchText();
    }

    public SearchBoxView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray style =
                context.obtainStyledAttributes(attrs, AppStyleables.AlarmSettingStyleable.SearchBoxView);
        // Index 0 of the styleable array is taken as the hint. It is read before recycle because a
        // TypedArray must not be used after recycling.
        final String hint = style.getString(0);
        style.recycle();
        if (hint != null) {
            searchBoxInput.setHint(hint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unsubscribing first stops the constructor's subscription, or an earlier one, from living
        // alongside the new one, which would deliver each text twice.
        unsubscribeSearchText();
        subscribeSearchText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribeSearchText();
    }

    public boolean isSearchEmpty() {
        // Whitespace-only input counts as empty: "  " trims to "" and returns true.
        return TextUtils.isEmpty(searchBoxInput.getText().toString().trim());
    }

    public void setSearchTextChangeListener(final SearchTextChangeListener searchTextChangeListener) {
        this.searchTextChangeListener = searchTextChangeListener;
    }

    public void setClearSearchListener(final ClearSearchListener clearSearchListener) {
        this.clearSearchListener = clearSearchListener;
    }

    public void showKeyboardDelayed() {
        final Runnable showKeyboard = new Runnable() {
            @Override
            public void run() {
                // After 200 ms the view may have been unbound, which sets this field to null, so
                // the check skips the keyboard then.
                if (searchBoxInput != null) {
                    KeyboardUtils.showKeyboard(searchBoxInput);
                }
            }
        };
        RhapsodyApplication.getHandler().postDelayed(showKeyboard, 200L);
    }

    @OnTextChanged(R.id.search_box_input) public void onSearchTextChanged(final CharSequence text) {
        // Visibility follows the untrimmed text, so "  " still shows the clear button even though
        // isSearchEmpty reports true.
        ViewUtils.setVisible(clearButton, StringUtils.isNotEmpty(text));
        // Text set through setText() is delivered at once instead of being debounced
        if (suppressNextChange) {
            suppressNextChange = false;
            // Renewing the subscription drops any typed text still waiting out the delay
            unsubscribeSearchText();
            subscribeSearchText();
            searchTextChangeListener.onSearchTextChanged(text.toString().trim());
        } else {
            searchTextSubject.a(text.toString().trim());
        }
    }

    @OnClick(R.id.btn_clear) public void onClearClick() {
        // This calls the EditText's own setText, not this class's, so the flag stays false. If
        // text was present, the empty string goes through the delay and later reaches the search
        // listener as "", in addition to onClear.
        searchBoxInput.setText("");
        KeyboardUtils.hideKeyboard(getContext(), searchBoxInput);
        clearSearchListener.onClear();
    }

    /**
     * Runs from the constructor, onAttachedToWindow() and text set by code, and is ended in
     * onDetachedFromWindow(). The listener field is
     * read on each emission, so a listener set later still receives results.
     */
    private void subscribeSearchText() {
        searchSubscription = searchTextSubject
                .c(600, TimeUnit.MILLISECONDS)
                .a(rx.a.b.a_2.a())
                .b(new k<String>() {
                    @Override
                    public void a(final String text) {
                        searchTextChangeListener.onSearchTextChanged(text);
                    }

                    @Override
                    public void a(final Throwable e) {

                    }

                    @Override
                    public void a() {

                    }
                });
    }

    /**
     * Ends the current subscription, so text entered while detached does not reach the listener.
     */
    private void unsubscribeSearchText() {
        RxUtils.unsubscribe(searchSubscription);
    }

    public String getText() {
        return searchBoxInput.getText().toString();
    }

    public void setText(final String text) {
        // The flag must be set before the EditText changes, because its text watcher runs during
        // setText and reads the flag there.
        suppressNextChange = true;
        searchBoxInput.setText(text);
        // Puts the cursor after the last character; for "rock" the selection goes to 4.
        searchBoxInput.setSelection(text.length());
    }

    public void setHint(final String hint) {
        searchBoxInput.setHint(hint);
    }

    public interface SearchTextChangeListener {

        SearchTextChangeListener EMPTY = new SearchTextChangeListener() {
            @Override public void onSearchTextChanged(final String filter) {

            }
        };

        void onSearchTextChanged(String filter);

    }

    public interface ClearSearchListener {

        ClearSearchListener EMPTY = new ClearSearchListener() {
            @Override
            public void onClear() {

            }
        };

        void onClear();

    }

}
