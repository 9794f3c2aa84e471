package startup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import appcontext.ContextHolder;

/**
 * The User-Agent that the app's requests carry: app name and version, Android release and device
 * model.
 */
public interface UserAgent {

    static String getUserAgent() {
        String version = "";
        Context context = ContextHolder.get();
        if (context != null) {
            try {
                String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                version = name == null ? "" : name;
            } catch (PackageManager.NameNotFoundException e) {
                // version stays empty
            }
        }
        return "Rhapsody/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
