package o;

import android.content.Context;

import com.zentevio.util.AppSettings;

/** The member's region as the sign-in stored it. */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static boolean isRegionItalian(Context context) {
        return "IT".equalsIgnoreCase(AppSettings.getRegion());
    }
}
