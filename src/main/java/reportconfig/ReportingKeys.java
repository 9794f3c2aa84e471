/*
 * Reads the reporting service's three settings as strings from the app's application meta-data.
 * Each getter calls metaData, which queries the package manager again, since nothing is cached.
 * The result is null when the package lookup fails, when there is no meta-data bundle, or when the
 * key is missing.
 */
package reportconfig;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The keys of the failure-reporting service, read from the manifest's application meta-data
 * (reporting.apiKey, reporting.appKey, reporting.environment); null where the build sets none.
 */
public final class ReportingKeys {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private ReportingKeys() {
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // Bundle.getString also returns null when the key holds a value that isn't a String.
            return data == null ? null : data.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getApiKey(Context context) {
        return metaData(context, "reporting.apiKey");
    }

    public static String getAppKey(Context context) {
        return metaData(context, "reporting.appKey");
    }

    public static String getEnvironmentKey(Context context) {
        return metaData(context, "reporting.environment");
    }
}
