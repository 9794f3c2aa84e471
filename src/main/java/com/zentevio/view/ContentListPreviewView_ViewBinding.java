/*
 * Looks up the required section title header in the source view and stores it in the target's
 * field, throwing if the id is missing or of the wrong type. unbind clears the stored target
 * first, so a second call throws IllegalStateException instead of clearing twice.
 */
package com.zentevio.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class ContentListPreviewView_ViewBinding implements Unbinder {
  private ContentListPreviewView target;

  public ContentListPreviewView_ViewBinding(ContentListPreviewView target, View source) {
    this.target = target;

    target.sectionTitleHeaderView = Utils.findRequiredViewAsType(source, R.id.section_title_header, "field 'sectionTitleHeaderView'", SectionTitleHeaderView.class);
  }

  @Override
  public void unbind() {
    ContentListPreviewView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionTitleHeaderView = null;
  }
}
