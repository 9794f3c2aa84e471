package preference;

import com.zentevio.util.AppSettings;

import java.util.function.Consumer;

import settingextra.SettingExtra;

/**
 * A settings switch bound to a boolean app setting under the given key (false when unset).
 */
public class PreferenceBinding implements SettingExtra<Boolean> {

    private final String key;
    private final Consumer<Boolean> onChange;

    public PreferenceBinding(String key) {
        this(key, null);
    }

    /** The switch also tells onChange each value it stores. */
    public PreferenceBinding(String key, Consumer<Boolean> onChange) {
        this.key = key;
        this.onChange = onChange;
    }

    @Override
    public Boolean getData() {
        return AppSettings.getBoolean(key);
    }

    @Override
    public void setData(Boolean value) {
        AppSettings.putBoolean(key, value);
        if (onChange != null) {
            onChange.accept(value);
        }
    }
}
