package com.zentevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.torraria.R;

/**
 * The views of layout fragment_your_plan_tab, as view binding hands them out.
 */
public final class FragmentYourPlanTabBinding {

    private final View root;
    public final com.zentevio.signup.YourPlanView basePlanView;

    private FragmentYourPlanTabBinding(View root) {
        this.root = root;
        this.basePlanView = root.findViewById(R.id.base_plan_view);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentYourPlanTabBinding bind(View view) {
        return new FragmentYourPlanTabBinding(view);
    }

    public static FragmentYourPlanTabBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_your_plan_tab, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static FragmentYourPlanTabBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.fragment_your_plan_tab, parent, true));
    }
}
