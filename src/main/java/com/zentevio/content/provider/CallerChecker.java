package com.zentevio.content.provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Whether a calling app may use the content provider: the app itself, or an app signed with the
 * same key (the partner's build).
 */
public final class CallerChecker {

    private CallerChecker() {
    }

    public static boolean isAllowed(Context context, int callingUid) {
        if (callingUid == Process.myUid()) {
            return true;
        }
        PackageManager packageManager = context.getPackageManager();
        String[] packages = packageManager.getPackagesForUid(callingUid);
        if (packages != null) {
            for (String packageName : packages) {
                if (packageManager.checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH) {
                    return true;
                }
            }
        }
        return false;
    }
}
