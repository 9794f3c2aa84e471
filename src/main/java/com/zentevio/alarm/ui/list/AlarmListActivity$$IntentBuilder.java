/*
 * Builds the explicit Intent that opens AlarmListActivity; build copies the bundler's extras, none
 * of which are set here, into that Intent and returns the same instance on each call.
 */
package com.zentevio.alarm.ui.list;

import android.content.Context;
import android.content.Intent;

public class AlarmListActivity$$IntentBuilder {
    private Intent intent;
    private com.f2prateek.dart.henson.Bundler bundler = com.f2prateek.dart.henson.Bundler.create();

    public AlarmListActivity$$IntentBuilder(Context context) {
        this.intent = new Intent(context, AlarmListActivity.class);
    }

    public Intent build() {
        Intent intent = this.intent;
        intent.putExtras(this.bundler.get());
        return intent;
    }
}
