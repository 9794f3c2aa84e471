package com.zentevio.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zentevio.R;

/** Shares from the app: the app itself, as a link to its store page that the member sends with any app. */
public class ShareManager {

    public void shareApp(Context context) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_message,
                        context.getString(R.string.brand_name), link));
        Intent chooser = Intent.createChooser(send, context.getString(R.string.settings_share_app));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
