package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirara.torraria.R;

/**
 * The views of layout settings_upsell, as view binding hands them out.
 */
public final class SettingsUpsellBinding {

    private final View root;
    public final Button action;

    private SettingsUpsellBinding(View root) {
        this.root = root;
        this.action = root.findViewById(R.id.action);
    }

    public View getRoot() {
        return root;
    }

    public static SettingsUpsellBinding bind(View view) {
        return new SettingsUpsellBinding(view);
    }

    public static SettingsUpsellBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.settings_upsell, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static SettingsUpsellBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.settings_upsell, parent, true));
    }
}
