package common;

import android.app.Activity;
import android.content.Intent;

/** Shares plain text through the apps that take it (the system's chooser). */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static void shareText(Activity activity, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
