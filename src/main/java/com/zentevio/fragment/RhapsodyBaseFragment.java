/*
 * Base fragment that takes the app dependencies from DependenciesManager once, at construction,
 * and hands them out through getDependencies.
 */
package com.zentevio.fragment;

import android.app.Fragment;

import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.util.dependencies.AppDependencies;

public class RhapsodyBaseFragment extends Fragment {
    private AppDependencies dependencies = DependenciesManager.get();
    public AppDependencies getDependencies() {
        return this.dependencies;
    }
}
