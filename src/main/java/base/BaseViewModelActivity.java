package base;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.zentevio.activity.BaseActivity;

/**
 * A screen whose content comes from a view model: before the screen's own onCreate goes on, its
 * layout is set, its views are bound and its view model (kept over configuration changes) is there.
 */
public abstract class BaseViewModelActivity<VM extends ViewModel> extends BaseActivity {

    protected VM viewModel;

    protected abstract int getLayoutResId();

    protected abstract Class<VM> getViewModelClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setLayout(getLayoutResId());
        ButterKnife.bind(this);
        viewModel = new ViewModelProvider(this).get(getViewModelClass());
    }
}
