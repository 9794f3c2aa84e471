/*
 * Builds an Intent that launches PlaybackDebugSettingsActivity. Extras collected in the bundler
 * are copied onto it when build is called, and every call returns the same Intent instance.
 */
package com.zentevio.debug.settings;

import android.content.Context;
import android.content.Intent;

public class PlaybackDebugSettingsActivity$$IntentBuilder {
    private Intent intent;

    private com.f2prateek.dart.henson.Bundler bundler;

    public PlaybackDebugSettingsActivity$$IntentBuilder(Context context) {
        bundler = com.f2prateek.dart.henson.Bundler.create();
        intent = new Intent(context, PlaybackDebugSettingsActivity.class);
    }

    public Intent build() {
        intent.putExtras(bundler.get());
        return intent;
    }
}
