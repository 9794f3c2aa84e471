package com.zentevio.fragment;

import androidx.fragment.app.Fragment;

import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Base of the app's AndroidX fragments: hands them the app's dependencies, as BaseActivity does for
 * the screens.
 */
public abstract class BaseFragment extends Fragment {

    protected AppDependencies getDependencies() {
        return DependenciesManager.get();
    }
}
