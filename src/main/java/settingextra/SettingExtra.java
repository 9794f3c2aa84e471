package settingextra;

/**
 * The value that a settings row shows and changes, e.g. the on/off state of its switch.
 */
public interface SettingExtra<T> {

    T getData();

    void setData(T value);
}
