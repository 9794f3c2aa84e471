/*
 * Builds an Intent that opens EarPrintIntroActivity. hadAlreadyBeenShown puts the flag into the
 * bundler and returns an ExtrasBuilder, and only that object can build, so the flag must always be
 * set first.
 */
package com.zentevio.earprint.screens.intro;

import android.content.Context;
import android.content.Intent;

public class EarPrintIntroActivity$$IntentBuilder {
  private com.f2prateek.dart.henson.Bundler bundler;

  private Intent intent;

  public EarPrintIntroActivity$$IntentBuilder(Context context) {
    bundler = com.f2prateek.dart.henson.Bundler.create();
    intent = new Intent(context, EarPrintIntroActivity.class);
  }

  public ExtrasBuilder hadAlreadyBeenShown(boolean hadAlreadyBeenShown) {
    bundler.put( "hadAlreadyBeenShown", hadAlreadyBeenShown);
    return new ExtrasBuilder();
  }

  public class ExtrasBuilder {
    public Intent build() {
      // Each build call copies the bundled extras into the same Intent instance and returns that
      // instance.
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
