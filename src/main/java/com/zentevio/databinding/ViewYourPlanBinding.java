/*
 * Binds the view_your_plan layout: the price text, the family bullet text, and the pay-yearly row
 * made of a layout, its label and a SwitchCompat. bind wraps an existing root, and the two inflate
 * overloads inflate the layout first and then call bind.
 */
package com.zentevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout view_your_plan, as view binding hands them out.
 */
public final class ViewYourPlanBinding {

    private final View root;
    public final TextView tvPrice;
    public final TextView tvBulletFamily;
    public final LinearLayout layoutPayYearly;
    public final TextView tvPayYearly;
    public final androidx.appcompat.widget.SwitchCompat switchPayYearly;

    /**
     * All five lookups happen once, here. If a view is replaced in the tree after binding, its
     * field still points at the old view.
     */
    private ViewYourPlanBinding(View root) {
        this.root = root;
        this.tvPrice = root.findViewById(R.id.tv_price);
        this.tvBulletFamily = root.findViewById(R.id.tv_bullet_family);
        this.layoutPayYearly = root.findViewById(R.id.layout_pay_yearly);
        this.tvPayYearly = root.findViewById(R.id.tv_pay_yearly);
        this.switchPayYearly = root.findViewById(R.id.switch_pay_yearly);
    }

    public View getRoot() {
        return root;
    }

    public static ViewYourPlanBinding bind(View view) {
        return new ViewYourPlanBinding(view);
    }

    /**
     * Creates an unattached view; its XML layout params apply only once a parent is given.
     */
    public static ViewYourPlanBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.view_your_plan, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static ViewYourPlanBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Returns parent, not the inflated layout, because attachToRoot is true.
        return bind(inflater.inflate(R.layout.view_your_plan, parent, true));
    }
}
