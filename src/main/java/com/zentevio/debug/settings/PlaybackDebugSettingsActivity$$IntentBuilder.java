package com.zentevio.debug.settings;

import android.content.Context;
import android.content.Intent;

public class PlaybackDebugSettingsActivity$$IntentBuilder {
    private Intent intent;

    private com.f2prateek.dart.a.a_2 bundler;

    public PlaybackDebugSettingsActivity$$IntentBuilder(Context context) {
        bundler = com.f2prateek.dart.a.a_2.a();
        intent = new Intent(context, PlaybackDebugSettingsActivity.class);
    }

    public Intent build() {
        // Each build call adds extras to the same Intent and returns that one instance.
        intent.putExtras(bundler.b());
        return intent;
    }
}
