/*
 * Copies the two boolean extras from source into the activity through the Dart finder. Both are
 * required: a missing key throws IllegalStateException naming it, and each value is unboxed with a
 * boolean cast, so a non-Boolean extra fails there.
 */
package com.zentevio.playlist.tag;

import com.f2prateek.dart.Dart;

public class AddPlaylistTagsActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, AddPlaylistTagsActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "isPlaylistBuilderFlow");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'isPlaylistBuilderFlow' for field 'isPlaylistBuilderFlow' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.isPlaylistBuilderFlow = (boolean) value; 
    value = finder.getExtra(source, "shouldAutoShowShareSheet");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'shouldAutoShowShareSheet' for field 'shouldAutoShowShareSheet' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.shouldAutoShowShareSheet = (boolean) value; 
  }
}
