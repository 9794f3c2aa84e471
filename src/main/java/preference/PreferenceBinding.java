package preference;

import com.zentevio.util.AppSettings;

import settingextra.SettingExtra;

/**
 * A settings switch bound to a boolean app setting under the given key (false when unset).
 */
public class PreferenceBinding implements SettingExtra<Boolean> {

    private final String key;

    public PreferenceBinding(String key) {
        this.key = key;
    }

    @Override
    public Boolean getData() {
        return AppSettings.getBoolean(key);
    }

    @Override
    public void setData(Boolean value) {
        AppSettings.putBoolean(key, value);
    }
}
