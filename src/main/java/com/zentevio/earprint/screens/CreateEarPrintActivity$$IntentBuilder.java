/*
 * Builds the Intent that starts CreateEarPrintActivity. build is reachable only through the
 * ExtrasBuilder returned by isOpenedFromIntroScreen, so the required flag is set before the extras
 * are copied into the intent.
 */
package com.zentevio.earprint.screens;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class CreateEarPrintActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public CreateEarPrintActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, CreateEarPrintActivity.class);
  }

  public ExtrasBuilder isOpenedFromIntroScreen(boolean value) {
    bundler.put("isOpenedFromIntroScreen", value);
    return new ExtrasBuilder();
  }

  public class ExtrasBuilder {
    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
