/*
 * Holds typed references to the about header's views, found once from the root view that bind
 * receives. Callers read the public fields and getRoot instead of calling findViewById again.
 */
package com.zentevio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout about_header (the version and logo block of the about screen).
 */
public final class AboutHeaderBinding {

    private final View root;
    public final View versionContainer;
    public final TextView versionText;
    public final View divider;
    public final ImageView brandedAppLogo;

    private AboutHeaderBinding(View root) {
        this.root = root;
        this.versionContainer = root.findViewById(R.id.version_container);
        this.versionText = root.findViewById(R.id.version_text);
        this.divider = root.findViewById(R.id.divider);
        this.brandedAppLogo = root.findViewById(R.id.branded_app_logo);
    }

    public View getRoot() {
        return root;
    }

    /**
     * FragmentSettingsAboutBinding passes its about_header child here, so these lookups search
     * only inside that included block.
     */
    public static AboutHeaderBinding bind(View view) {
        return new AboutHeaderBinding(view);
    }
}
