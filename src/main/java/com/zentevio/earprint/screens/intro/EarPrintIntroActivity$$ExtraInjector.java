/*
 * Copies the required "hadAlreadyBeenShown" extra from the source into the activity's field, and
 * throws IllegalStateException if it is absent.
 */
package com.zentevio.earprint.screens.intro;

import com.f2prateek.dart.Dart;

public class EarPrintIntroActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, EarPrintIntroActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "hadAlreadyBeenShown");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'hadAlreadyBeenShown' for field 'hadAlreadyBeenShown' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The cast assumes the stored value is a Boolean, and auto-unboxing assigns it to the
    // primitive field.
    target.hadAlreadyBeenShown = (Boolean) object;
  }
}
