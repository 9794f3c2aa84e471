package app;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.content.ContentItem;

import java.util.List;

/**
 * An onboarding step where the user picks favorites (genres, artists) from a loaded list: the
 * heading and subtitle in the toolbar, the list, a loading and an error view, and a next button
 * that records the step and goes on.
 */
public abstract class FavoritePickerActivity<T extends ContentItem> extends OnboardingBaseActivity {

    static final int COLUMNS = 3;

    protected SelectionAdapter<T> selection;
    protected View contentView;

    protected abstract SelectionAdapter<T> createAdapter();

    protected abstract int getRecyclerViewId();

    protected abstract int getErrorViewId();

    protected abstract int getLoadingViewId();

    protected abstract int getNextButtonId();

    protected abstract int getToolbarId();

    protected abstract void goToNextStep();

    protected abstract void onItemSelected(T item);

    protected abstract ScreenName getPageType();

    protected abstract void trackNavigation();

    protected abstract void loadItems();

    protected abstract String getHeading();

    protected abstract String getSubtitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(getToolbarId());
        toolbar.setTitle(getHeading());
        toolbar.setSubtitle(getSubtitle());

        selection = createAdapter();
        RecyclerView list = findViewById(getRecyclerViewId());
        list.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        list.setAdapter(selection);
        contentView = list;

        findViewById(getNextButtonId()).setOnClickListener(new NextButtonClickListener(this));
        loadItems();
    }

    /** The next button's first state, once the step's own onCreate has set up its views too. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        updateNextButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.trackScreen(getPageType());
    }

    /** The next button: records how the user left the step, then goes on. */
    void onNextClicked() {
        trackNavigation();
        goToNextStep();
    }

    /** Called by the adapter when the user selects an item. */
    void onSelectionChanged(T item, boolean selected) {
        if (selected) {
            onItemSelected(item);
        }
        updateNextButton();
    }

    /** The next button says whether the step is skipped (nothing picked) or done. */
    protected void updateNextButton() {
        android.widget.TextView next = findViewById(getNextButtonId());
        next.setText(selection.isEmpty() ? com.zentevio.R.string.skip : com.zentevio.R.string.next);
    }

    protected void showLoading() {
        findViewById(getLoadingViewId()).setVisibility(View.VISIBLE);
        findViewById(getErrorViewId()).setVisibility(View.GONE);
    }

    /** Adds loaded items to the list (a step may load in several parts). */
    void showItems(List<T> items) {
        findViewById(getLoadingViewId()).setVisibility(View.GONE);
        selection.addItems(items);
    }

    void showError() {
        findViewById(getLoadingViewId()).setVisibility(View.GONE);
        if (selection.getItemCount() == 0) {
            findViewById(getErrorViewId()).setVisibility(View.VISIBLE);
        }
    }
}
