/*
 * A search box card that reports trimmed query text to a SearchTextChangeListener after 600 ms
 * without further typing, delivered on the main thread. Typed text goes from a TextWatcher into
 * onSearchTextChanged, which pushes it onto a PublishSubject drained by a debounced subscription.
 * setText marks its change to bypass the debounce and reach the listener at once. The clear button
 * routes to clearSearch.
 */
package com.zentevio.playlist.view;

import errors.ErrorHandlers;
import com.zentevio.reactive.RxUtils;

import com.zentevio.AppStyleables.AttrStyleable;

import schedulers.AppSchedulers;

import com.zentevio.util.view.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import com.zentevio.R;
import com.zentevio.util.KeyboardUtils;
import com.zentevio.util.StringUtils;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class SearchBoxView extends CardView  {
    View clearButton;
    EditText searchInput;

    /**
     * Set by setText and consumed by the next text change, which then skips the debounce.
     */
    private boolean ignoreNextChange;

    /**
     * A PublishSubject keeps no values, so text that changes while no subscription is active never
     * reaches the listener.
     */
    private final PublishSubject<String> querySubject;
    private Disposable searchSubscription;

    private SearchTextChangeListener searchTextListener;
    private ClearSearchListener clearSearchListener;

    public interface ClearSearchListener {
		ClearSearchListener NO_OP = () -> {};

		void onClearSearch();
	}

    public SearchBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // No-op listeners keep the callbacks non-null until screens set their own.
        this.clearSearchListener = ClearSearchListener.NO_OP;
        this.searchTextListener = SearchTextChangeListener.NO_OP;
        this.querySubject = PublishSubject.create();

        LayoutInflater.from(context).inflate(R.layout.search_box_view, this);
        searchInput = findViewById(R.id.etQuery);
        clearButton = findViewById(R.id.clear_search_btn);
        setUseCompatPadding(false);
		readStyledAttributes(context, attrs);
        // This subscription lasts until onDetachedFromWindow disposes it; onAttachedToWindow renews it.
        subscribeToQueries();
        setBackgroundResource(R.drawable.shape_search_box);

        searchInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
						       int count, int after) {
			}

			public void onTextChanged(CharSequence s,
								  int start, int before,
								  int count) {
				onSearchTextChanged(s);
			}
		});

        clearButton.setOnClickListener(this::onClearButtonClicked);
    }

    private void onClearButtonClicked(final View view) {
        clearSearch();
    }

    private void notifySearchTextChanged(final String search) {
        searchTextListener.onSearchTextChanged(search);
    }

    private void readStyledAttributes(Context context, AttributeSet attrs) {
        final TypedArray attr = context.obtainStyledAttributes(attrs, AttrStyleable.SearchBoxView);
        // Index 0 of the styleable is the hint. It is read before the TypedArray is recycled, and
        // a null hint leaves the layout's own hint in place.
        final String hint = attr.getString(0);
        attr.recycle();
        if (hint != null) {
            searchInput.setHint(hint);
        }
    }

    private void subscribeToQueries() {
        // Debounce emits only the last query after 600 ms of quiet, so typing "r", "ro", "rock" in
        // quick succession notifies the listener once, with "rock"; observeOn moves delivery to
        // the main thread.
        searchSubscription = querySubject
                .debounce(600L, TimeUnit.MILLISECONDS)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(SearchBoxView.this::notifySearchTextChanged, ErrorHandlers.errorConsumer());
    }

    private void unsubscribeFromQueries() {
        RxUtils.dispose(searchSubscription);
    }

    @Override
    public void clearFocus() {
        // Clears focus from the input only, not from the card.
        searchInput.clearFocus();
    }

	public void clearSearch() {
		// The empty text still passes through onSearchTextChanged, so an empty query is debounced.
		// The clear listener fires immediately.
		searchInput.setText("");
		KeyboardUtils.hideKeyboard(getContext(), searchInput);
		clearSearchListener.onClearSearch();
	}

	public void onSearchTextChanged(final CharSequence s) {
		// The clear button follows the untrimmed text, so whitespace alone still shows it.
		ViewUtils.setVisible(clearButton, StringUtils.isNotEmpty(s));
		// Example: setText("jazz ") sets the flag, and the resulting change delivers "jazz" at
		// once and resets the flag; the next keystroke goes through the debounce again.
		if (ignoreNextChange) {
			ignoreNextChange = false;
			// force refresh
			searchTextListener.onSearchTextChanged(s.toString().trim());
		} else {
			querySubject.onNext(s.toString().trim());
		}
	}

    public String getText() {
        return searchInput.getText().toString();
    }

    /** Whitespace-only input counts as empty, as the trimmed queries the listener gets. */
    public boolean isSearchEmpty() {
        return searchInput.getText().toString().trim().isEmpty();
    }

    /** Opens the keyboard on the input 200 ms later (once the screen's layout has settled). */
    public void showKeyboardDelayed() {
        postDelayed(() -> KeyboardUtils.showKeyboard(searchInput), 200L);
    }

    /**
     * Reports the input's focus rather than the card's own.
     */
    public boolean hasFocus() {
        return searchInput.hasFocus();
    }

    @Override
    @CallSuper
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips resubscribing while the constructor's subscription is still live, so the first
        // attach does not add a second one.
        if (searchSubscription == null || searchSubscription.isDisposed()) {
            subscribeToQueries();
        }
    }

    @Override
    @CallSuper
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A query still waiting in the debounce is dropped along with the subscription.
        unsubscribeFromQueries();
    }

    public void setClearSearchListener(final ClearSearchListener clearSearchListener) {
        this.clearSearchListener = clearSearchListener;
    }

    public void setHint(final String hint) {
        this.searchInput.setHint(hint);
    }

    public void setSearchTextChangeListener(final SearchTextChangeListener searchTextChangeListener) {
        this.searchTextListener = searchTextChangeListener;
    }

	public void setText(final String text) {
		this.ignoreNextChange = true;
		this.searchInput.setText(text);
		this.searchInput.setSelection(text.length());
	}

    public interface SearchTextChangeListener {
		SearchTextChangeListener NO_OP = (String search) -> {};

		void onSearchTextChanged(String search);
	}
}
