/*
 * Builds an Intent that opens EarPrintSettingsActivity. Nothing here adds to the bundler, so build
 * attaches it as it is and returns the same Intent on each call.
 */
package com.zentevio.earprint.screens.settings;

import android.content.Context;
import android.content.Intent;

public class EarPrintSettingsActivity$$IntentBuilder {
  private com.f2prateek.dart.henson.Bundler bundler;

  private Intent intent;

  public EarPrintSettingsActivity$$IntentBuilder(Context context) {
    bundler = com.f2prateek.dart.henson.Bundler.create();
    intent = new Intent(context, EarPrintSettingsActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
