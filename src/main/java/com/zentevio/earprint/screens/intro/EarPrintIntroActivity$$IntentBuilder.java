package com.zentevio.earprint.screens.intro;

import android.content.Context;
import android.content.Intent;

public class EarPrintIntroActivity$$IntentBuilder {
  private com.f2prateek.dart.a.a_2 bundler;

  private Intent intent;

  public EarPrintIntroActivity$$IntentBuilder(Context context) {
    bundler = com.f2prateek.dart.a.a_2.a();
    intent = new Intent(context, EarPrintIntroActivity.class);
  }

  /**
   * build is only reachable through this method, so callers cannot create the intent without
   * setting the required extra.
   */
  public ExtrasBuilder hadAlreadyBeenShown(boolean hadAlreadyBeenShown) {
    bundler.a( "hadAlreadyBeenShown", hadAlreadyBeenShown);
    return new ExtrasBuilder();
  }

  public class ExtrasBuilder {
    public Intent build() {
      intent.putExtras(bundler.b());
      return intent;
    }
  }
}
