/*
 * Builds an Intent for AlarmDetailsActivity. alarmId stores the id in a bundle under "alarmId",
 * the key the activity's extra injector reads, and build copies that bundle into the intent's
 * extras.
 */
package com.zentevio.alarm.ui.details;

import android.content.Context;
import android.content.Intent;

public class AlarmDetailsActivity$$IntentBuilder {
    private com.f2prateek.dart.henson.Bundler bundler;
    private Intent intent;

    public AlarmDetailsActivity$$IntentBuilder(Context context) {
        bundler = com.f2prateek.dart.henson.Bundler.create();
        intent = new Intent(context, AlarmDetailsActivity.class);
    }

    public AlarmDetailsActivity$$IntentBuilder alarmId(Integer alarmId) {
        bundler.put("alarmId", alarmId);
        return this;
    }

    public Intent build() {
        // Returns the same Intent instance on every call.
        intent.putExtras(bundler.get());
        return intent;
    }
}
