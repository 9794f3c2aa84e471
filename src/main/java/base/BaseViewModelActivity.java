package base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.zentevio.activity.BaseActivity;

/**
 * A screen whose content comes from a view model: before the screen's own onCreate goes on, its
 * layout is set, its views are bound and its view model (kept over configuration changes) is there.
 */
public abstract class BaseViewModelActivity<VM extends ViewModel> extends BaseActivity {

    protected VM viewModel;

    /** The screen was recreated (a rotation): its view was reported before. */
    protected boolean shouldSkipReportAfterOrientationChange;

    protected abstract int getLayoutResId();

    protected abstract Class<VM> getViewModelClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldSkipReportAfterOrientationChange = savedInstanceState != null;
        getLayoutHelper().setLayout(getLayoutResId());
        ButterKnife.bind(this);
        viewModel = new ViewModelProvider(this).get(getViewModelClass());
    }

    /** The view model's end of the screen: its result is set and the screen finishes. */
    protected void bindBaseViewModel(com.zentevio.common.ui.BaseViewModel baseViewModel) {
        baseViewModel.state.getFinishEvent().observe(this, result -> {
            setResult(result.resultCode, result.data);
            finish();
        });
    }

    /** A floating action button at the bottom end of the screen's content. */
    protected FloatingActionButton addFloatingActionButton(int iconRes, View.OnClickListener listener) {
        FloatingActionButton button = new FloatingActionButton(this);
        button.setImageResource(iconRes);
        button.setOnClickListener(listener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        int margin = getResources().getDimensionPixelSize(com.prirara.torraria.R.dimen.padding_standard);
        params.setMargins(margin, margin, margin, margin);
        ((ViewGroup) findViewById(android.R.id.content)).addView(button, params);
        return button;
    }
}
