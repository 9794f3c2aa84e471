/*
 * Hosts a RecyclerView together with loading, error, no-data and no-search-results views, and
 * switches which of them is shown. The constructor inflates the container, reads attributes that
 * may replace the three state layouts, and then inflates the stubs with the chosen layouts.
 * Callers then bind an adapter, a layout config and a loader. Loader state callbacks and the
 * adapter's content-change callback drive the visibility switches, while start requests the first
 * page. bind keeps the needed order, because setLoader reads both the adapter and the layout
 * config.
 */
package com.zentevio.recycler;

import com.zentevio.AppStyleables.AttrStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.R;
import com.zentevio.recycler.contentloader.ContentLoader;
import com.zentevio.util.KeyboardUtils;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.util.view.ViewUtils;

public class ContentRecyclerLayout extends FrameLayout implements RecyclerAdapter.ContentChangeListener {
    int loadingLayoutId = R.layout.layout_default_loading;
    int noDataLayoutId = R.layout.layout_default_empty;
    int errorLayoutId = R.layout.layout_default_error;
    RecyclerView recyclerView;
    View noDataView;
    View errorView;
    View loadingView;
    /**
     * Maps loader events onto views. Ready content scrolls to the top before the recycler is
     * shown, and updated content rechecks emptiness through updateVisibility.
     */
    private ContentLoader.StateListener loaderListener = new ContentLoader.StateListener() {
        @Override
        public void onError() {
            dispatchShowError(ContentRecyclerLayout.this);
        }

        @Override
        public void onLoading() {
            dispatchShowLoading(ContentRecyclerLayout.this);
        }

        @Override
        public void onContentReady() {
            dispatchScrollToTop(ContentRecyclerLayout.this);
            dispatchShowRecycler(ContentRecyclerLayout.this);
        }

        @Override
        public void onContentUpdated() {
            updateVisibility();
        }
    };
    private EmptyViewHelper emptyViewHelper;
    private RecyclerAdapter adapter;
    private RecyclerLayout layoutManagerConfig;
    private LoaderScrollListener scrollListener;
    private TextView noSearchResultsText;
    /**
     * Used only when the list is empty and search results are enabled: true shows the no-search
     * text, false shows the no-data view.
     */
    private boolean inSearchMode;
    /**
     * Reads as true when the attribute is absent. Without an AttributeSet it stays false, so
     * updateVisibility then shows the recycler even when there are no items.
     */
    private boolean searchResultsEnabled;

    public ContentRecyclerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentRecyclerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must run before initViews so the stubs inflate the layouts chosen in XML
        // rather than the defaults.
        setupLayout(context);
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * Static entry points that the anonymous loader listener calls, passing the enclosing layout.
     */
    static void dispatchShowRecycler(ContentRecyclerLayout layout) {
        layout.showRecyclerView();
    }

    static void dispatchShowError(ContentRecyclerLayout layout) {
        layout.showErrorState();
    }

    static void dispatchShowLoading(ContentRecyclerLayout layout) {
        layout.showLoadingState();
    }

    static void dispatchScrollToTop(ContentRecyclerLayout layout) {
        layout.scrollToTop();
    }

    /**
     * Inflating replaces the stub in the hierarchy, so this works once per stub id; every inflated
     * state view starts hidden.
     */
    private View inflateStub(int stubId, int layoutRes) {
        ViewStub viewStub = findViewById(stubId);
        viewStub.setLayoutResource(layoutRes);
        View inflatedView = viewStub.inflate();
        inflatedView.setVisibility(GONE);
        return inflatedView;
    }

    private void initViews() {
        loadingView = inflateStub(R.id.stubLoading, loadingLayoutId);
        errorView = inflateStub(R.id.stubError, errorLayoutId);
        noDataView = inflateStub(R.id.stubNoData, noDataLayoutId);
        // The helper exists only for the default empty layout. With a custom no-data layout,
        // setEmptyViewParams and addBottomPadding do nothing.
        if (noDataLayoutId == EmptyViewHelper.DEFAULT_LAYOUT_ID) {
            emptyViewHelper = new EmptyViewHelper(noDataView);
        }
        // Inflated unattached and then added as the last child, so it draws above the other
        // children of this FrameLayout.
        noSearchResultsText = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_no_search_results, this, false);
        noSearchResultsText.setVisibility(GONE);
        addView(noSearchResultsText);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        // The indexes used are 0 for error, 1 for loading, 2 for no-data and 3 for the search
        // flag. A missing layout attribute keeps the current default id.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrStyleable.CONTENT_RECYCLER_LAYOUT, 0, 0);
        loadingLayoutId = attributes.getResourceId(1, loadingLayoutId);
        noDataLayoutId = attributes.getResourceId(2, noDataLayoutId);
        errorLayoutId = attributes.getResourceId(0, errorLayoutId);
        searchResultsEnabled = attributes.getBoolean(3, true);
        // The TypedArray is returned for reuse, so it must not be read after this.
        attributes.recycle();
    }

    /**
     * Shows only recycler view and hides rest of the views.
     */
    private void showRecyclerView() {
        recyclerView.setVisibility(VISIBLE);
        ViewUtils.setVisibility(
                GONE,
                loadingView,
                noDataView,
                errorView,
                noSearchResultsText
        );
    }

    private void showErrorState() {
        showErrorView();
    }

    private void showLoadingState() {
        showLoadingView();
    }

    private void scrollToTop() {
        // Jumps without animation; position 0 is the first adapter item.
        recyclerView.scrollToPosition(0);
    }

    private void setBottomPadding(int padding) {
        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                padding);
    }

    private void setupLayout(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_content_recycler_layout, this);
        recyclerView = findViewById(R.id.content_recycler_recyclerView);
        // The recycler stays hidden until loader or adapter callbacks show it; clearing the item
        // animator turns off change animations.
        recyclerView.setVisibility(GONE);
        recyclerView.setItemAnimator(null);
        // Any touch hides the soft keyboard; returning false lets the RecyclerView still handle
        // the event for scrolling and clicks.
        recyclerView.setOnTouchListener((v, event) -> {
            KeyboardUtils.hideKeyboard(v);
            return false;
        });
    }

    @Override
    public void onContentChanged() {
        updateVisibility();
    }

    public TextView getErrorDefaultTextView() {
        // Works only when the error layout's root view is a TextView, as with a layout whose root
        // is plain text; otherwise it throws.
        if (!(errorView instanceof TextView)) {
            throw new IllegalStateException("You are not using TextView for error layout");
        }
        return ((TextView) errorView);
    }

    public TextView getNoDataDefaultTextView() {
        // Same check as above, applied to the no-data layout.
        if (!(noDataView instanceof TextView)) {
            throw new IllegalStateException("You are not using TextView for no data layout");
        }
        return ((TextView) noDataView);
    }

    public View getNoDataView() {
        return noDataView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Adds to the existing bottom padding, so calls accumulate: two calls with 16 raise it by 32.
     * Applies only to the default empty view.
     */
    public void addBottomPadding(int padding) {
        if (emptyViewHelper != null) {
            View content = emptyViewHelper.view;
            content.setPadding(
                    content.getPaddingLeft(),
                    content.getPaddingTop(),
                    content.getPaddingRight(),
                    content.getPaddingBottom() + padding);
        }
    }

    /**
     * Requires an adapter to have been set, because its items are read here. Called on every
     * adapter content change and every loader update.
     */
    protected void updateVisibility() {
        // With search results enabled and no items, this hides the recycler and shows the no-search
        // text in search mode, or the no-data view otherwise.
        if (searchResultsEnabled && adapter.getItems().isEmpty()) {
            ViewUtils.setVisible(noSearchResultsText, inSearchMode);
            ViewUtils.setVisible(noDataView, !inSearchMode);
            ViewUtils.setVisibility(GONE, recyclerView, loadingView, errorView);
        } else {
            recyclerView.setVisibility(VISIBLE);
            ViewUtils.setVisibility(
                    GONE,
                    loadingView,
                    noDataView,
                    errorView,
                    noSearchResultsText
            );
        }
    }

    /**
     * Order matters: setLoader needs the adapter and the layout config already in place.
     */
    public void bind(final RecyclerAdapter adapter,
                     final ContentLoader loader,
                     final RecyclerLayout config) {
        setAdapter(adapter);
        setLayoutManager(config);
        setLoader(loader);
    }

    /** The same as bind, for screens that hand over the recycler adapter, its content adapter and layout. */
    public void setUp(final RecyclerAdapter adapter, final ContentAdapter contentAdapter, final RecyclerLayout layout) {
        bind(adapter, contentAdapter, layout);
    }

    /** Loads the first page, unless content is loaded or loading already. */
    public void start() {
        // An offset of 0 with no load in flight means nothing has been fetched yet, so only then
        // is the first page requested. Any other state leaves the loader untouched.
        ContentLoader loader = adapter.getContentLoader();
        if (loader.getOffset() == 0 && !loader.isLoading()) {
            loader.loadMore();
        }
    }

    public void initialize() {
        // Same as start.
        start();
    }

    public void showErrorView() {
        errorView.setVisibility(VISIBLE);
        ViewUtils.setVisibility(
                GONE,
                recyclerView,
                noDataView,
                loadingView,
                noSearchResultsText
        );
    }

    public void showLoadingView() {
        loadingView.setVisibility(VISIBLE);
        ViewUtils.setVisibility(
                GONE,
                recyclerView,
                noDataView,
                errorView,
                noSearchResultsText
        );
    }

    public void setAdapter(@NonNull final RecyclerAdapter adapter) {
        this.adapter = adapter;
        // Registering this layout as the listener makes every adapter content change run
        // updateVisibility.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void setEmptyViewParams(final EmptyViewParams emptyViewParams) {
        if (emptyViewHelper != null) {
            emptyViewHelper.setParams(emptyViewParams);
        }
    }

    public void setIsInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    public void setLayoutManager(RecyclerLayout layoutConfig) {
        this.layoutManagerConfig = layoutConfig;
        // Decorations are added, not replaced, so calling this again stacks another decoration on
        // the recycler.
        recyclerView.setLayoutManager(layoutConfig.getLayoutManager());
        if (layoutConfig.getItemDecoration() != null) {
            recyclerView.addItemDecoration(layoutConfig.getItemDecoration());
        }
    }

    public void setLoader(ContentLoader contentLoader) {
        if (contentLoader == null) {
            // The empty loader never loads and never fires the state listener, so the views keep
            // their current state until the adapter reports a change.
            contentLoader = ContentLoader.EMPTY_LOADER;
        }
        contentLoader.addListener(loaderListener);
        // Needs setLayoutManager first. replaceLoader reuses the scroll listener created here.
        scrollListener = layoutManagerConfig.createScrollListener(contentLoader);
        adapter.setContentLoader(contentLoader);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setNoSearchResultsText(final String query) {
        // The given string is shown verbatim as the no-search-results text.
        noSearchResultsText.setText(query);
    }

    public void replaceLoader(final ContentLoader contentLoader) {
        // Scrolls to the top first so the new loader's content starts from position 0. Requires
        // setLoader to have run, since its scroll listener is reused and only given the new
        // loader.
        recyclerView.scrollToPosition(0);
        contentLoader.addListener(loaderListener);
        scrollListener.setContentLoader(contentLoader);
        adapter.setContentLoader(contentLoader);
    }

    /**
     * Immutable values for the default empty view, built only through EmptyViewParamsBuilder. Any
     * value not set in the builder is 0 or null.
     */
    public static class EmptyViewParams {
        final int iconResId;
        final int titleResId;
        final int subtitleResId;
        final int buttonTextResId;
        final View.OnClickListener buttonClickListener;

        private EmptyViewParams(final int iconResId, final int titleResId, final int subtitleResId, final int buttonTextResId, final View.OnClickListener buttonClickListener) {
            this.iconResId = iconResId;
            this.titleResId = titleResId;
            this.subtitleResId = subtitleResId;
            this.buttonTextResId = buttonTextResId;
            this.buttonClickListener = buttonClickListener;
        }
    }

    /**
     * Each setter returns the builder for chaining; build can be called any number of times,
     * taking the current values each time.
     */
    public static class EmptyViewParamsBuilder {
        private int iconResId;
        private int titleResId;
        private int subtitleResId;
        private int buttonTextResId;
        private View.OnClickListener buttonClickListener;

        public EmptyViewParams build() {
            return new EmptyViewParams(iconResId, titleResId, subtitleResId, buttonTextResId, buttonClickListener);
        }

        public EmptyViewParamsBuilder withButtonClickListener(final View.OnClickListener buttonClickListener) {
            this.buttonClickListener = buttonClickListener;
            return this;
        }

        public EmptyViewParamsBuilder withButtonTextResId(int buttonTextResId) {
            this.buttonTextResId = buttonTextResId;
            return this;
        }

        public EmptyViewParamsBuilder withSubtitleResId(int subtitleResId) {
            this.subtitleResId = subtitleResId;
            return this;
        }

        public EmptyViewParamsBuilder withTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public EmptyViewParamsBuilder withIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }
    }
}
