/*
 * Builds the tag screen's Intent in fixed steps: isPlaylistBuilderFlow returns the share-sheet
 * step, which returns the build step, so both extras the injector requires are set before build
 * can be reached. Every step writes into this builder's one bundler and intent.
 */
package com.zentevio.playlist.tag;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class AddPlaylistTagsActivity$$IntentBuilder {
  private Intent intent;
  private Bundler bundler = Bundler.create();

  public AddPlaylistTagsActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, AddPlaylistTagsActivity.class);
  }

  public ShareSheetStep isPlaylistBuilderFlow(boolean val) {
    bundler.put("isPlaylistBuilderFlow", val);
    return new ShareSheetStep();
  }

  public class BuildStep {
    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }

  public class ShareSheetStep {
    public BuildStep setShouldAutoShowShareSheet(boolean val) {
      bundler.put("shouldAutoShowShareSheet", val);
      return new BuildStep();
    }

    /** A visible playlist offers its share sheet. */
    public BuildStep isPlaylistVisible(boolean val) {
      return setShouldAutoShowShareSheet(val);
    }
  }
}
