/*
 * Binds the settings about screen. The nested header gets its own AboutHeaderBinding built from
 * the about_header child. The five text rows (terms, privacy, libraries, rating, debug settings)
 * are looked up directly on the root.
 */
package com.zentevio.databinding;

import android.view.View;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout fragment_settings_about, with its header's binding.
 */
public final class FragmentSettingsAboutBinding {

    private final View root;
    public final AboutHeaderBinding aboutHeader;
    public final TextView termsAndConditions;
    public final TextView privacyPolicy;
    public final TextView supportingLibraries;
    public final TextView rateTheApp;
    public final TextView debugSettings;

    private FragmentSettingsAboutBinding(View root) {
        this.root = root;
        // The header's ids are searched only inside the about_header view. If that child is
        // absent, bind receives null and the header's first findViewById throws a
        // NullPointerException.
        this.aboutHeader = AboutHeaderBinding.bind(root.findViewById(R.id.about_header));
        this.termsAndConditions = root.findViewById(R.id.terms_and_conditions);
        this.privacyPolicy = root.findViewById(R.id.privacy_policy);
        this.supportingLibraries = root.findViewById(R.id.supporting_libraries);
        this.rateTheApp = root.findViewById(R.id.rate_the_app);
        this.debugSettings = root.findViewById(R.id.debug_settings);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentSettingsAboutBinding bind(View view) {
        return new FragmentSettingsAboutBinding(view);
    }
}
