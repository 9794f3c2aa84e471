/*
 * Closes the dialog first, then walks the dialog's context chain to find the hosting activity and
 * finish it.
 */
package o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.webkit.WebViewClient;

/** OK on a web page's error dialog: the dialog and the page it covers close. */
public class DialogOkListener implements DialogInterface.OnClickListener {

    /**
     * The client argument is not stored, because the listener needs only the dialog it receives.
     */
    public DialogOkListener(WebViewClient client) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A dialog's context is often a wrapper around the activity, so base contexts are
        // unwrapped until an Activity turns up or the chain ends.
        Context context = ((Dialog) dialog).getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // When no Activity lies under the wrappers, only the dialog closes.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
