/*
 * Copies the required isOpenedFromIntroScreen extra from the launch source into
 * CreateEarPrintActivity, throwing IllegalStateException when it is absent; a present value is
 * cast to Boolean and unboxed into the field.
 */
package com.zentevio.earprint.screens;

import com.f2prateek.dart.Dart;

public class CreateEarPrintActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final CreateEarPrintActivity target,
      Object source) {
    Object temp = finder.getExtra(source, "isOpenedFromIntroScreen");
    if (null == temp) {
      throw new IllegalStateException("Required extra with key 'isOpenedFromIntroScreen' for field 'isOpenedFromIntroScreen' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.isOpenedFromIntroScreen = (Boolean) temp;
  }
}
