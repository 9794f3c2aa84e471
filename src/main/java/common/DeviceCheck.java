package common;

import android.content.Context;
import android.content.Intent;

/** The migration screen's check: the app that the migration moves to is installed on this device. */
public final class DeviceCheck {

    private DeviceCheck() {
    }

    public static boolean isEligible(Context context) {
        Intent start = new Intent().setClassName("com.prirara.torraria", "com.zentevio.activity.StartActivity");
        return start.resolveActivity(context.getPackageManager()) != null;
    }
}
