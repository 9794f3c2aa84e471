/*
 * Reads the app's own version name from the package manager, through an instance or a static call;
 * a package that isn't found or a null name gives "".
 */
package com.zentevio.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version name, as the package manager knows it ("" when it doesn't).
 */
public class AppVersionUtils {

    private final Context context;

    public AppVersionUtils(Context context) {
        // Keeps the application context, so an activity passed in is not held by this object.
        this.context = context.getApplicationContext();
    }

    public String getVersionName() {
        return getVersionName(context);
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
