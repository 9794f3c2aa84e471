/*
 * Binds the licenses fragment's container and its license link, either to a given root or to a
 * freshly inflated fragment_licenses. Both inflate overloads end in bind, so the fields are always
 * looked up the same way.
 */
package com.zentevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout fragment_licenses, as view binding hands them out.
 */
public final class FragmentLicensesBinding {

    private final View root;
    public final LinearLayout licensesContainer;
    public final TextView apacheLicenseLink;

    private FragmentLicensesBinding(View root) {
        this.root = root;
        this.licensesContainer = root.findViewById(R.id.licenses_container);
        this.apacheLicenseLink = root.findViewById(R.id.apache_license_link);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentLicensesBinding bind(View view) {
        return new FragmentLicensesBinding(view);
    }

    /**
     * Inflating with a null parent returns the layout's own root, unattached, and its XML layout_
     * attributes are not applied until it is added to a container.
     */
    public static FragmentLicensesBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_licenses, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static FragmentLicensesBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate returns parent itself rather than the layout's root.
        // bind then searches the whole parent for the ids, and getRoot returns parent.
        return bind(inflater.inflate(R.layout.fragment_licenses, parent, true));
    }
}
