package com.zentevio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.widget.Toast;

import com.zentevio.R;

import java.util.Map;

/**
 * Opens web pages in the device's browser, and shows the short notes that point to them.
 */
public final class BrowserUtils {

    private BrowserUtils() {
    }

    public static void openUrl(Context context, String url) {
        openBrowser(context, url, null);
    }

    /**
     * Opens the URL, asking the browser to send the given request headers with it (null for none).
     */
    public static void openBrowser(Context context, String url, Map<String, String> headers) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (headers != null && !headers.isEmpty()) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                bundle.putString(header.getKey(), header.getValue());
            }
            intent.putExtra(Browser.EXTRA_HEADERS, bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_browser_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the message in a dialog with an OK button. */
    public static void showDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
