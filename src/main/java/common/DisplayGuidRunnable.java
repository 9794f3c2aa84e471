/*
 * When run, shows the stored member guid in a long toast, using the application context rather
 * than the screen's.
 */
package common;

import android.content.Context;
import android.widget.Toast;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.util.AppSettings;

/**
 * Deep link "displayGuid": shows the signed-in member's guid, for support.
 */
public class DisplayGuidRunnable implements Runnable {

    private final RhapProtocolHandlerActivity activity;
    private final Context context;

    public DisplayGuidRunnable(RhapProtocolHandlerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        String guid = AppSettings.getGuid();
        // A null guid is shown as an empty toast instead of being passed to makeText.
        Toast.makeText(context.getApplicationContext(), guid == null ? "" : guid, Toast.LENGTH_LONG).show();
    }
}
