/*
 * Binds the tag screen's ten view fields from a source view and clears them again in unbind. The
 * constructor looks up each field by id, and a missing view makes the lookup throw, so a layout
 * change must keep these ids.
 */
package com.zentevio.playlist.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.tag.TagCounterView;
import com.zentevio.view.tag.TagSearchLayout;

public class AddPlaylistTagsActivity_ViewBinding implements Unbinder {
  private AddPlaylistTagsActivity target;

  public AddPlaylistTagsActivity_ViewBinding(AddPlaylistTagsActivity target, View source) {
    this.target = target;

    // Plain View fields use findRequiredView; the typed fields below use the AsType variant, which
    // also checks the view's class.
    target.loadingView = Utils.findRequiredView(source, R.id.progress_bar, "field 'loadingView'");
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.tagsSectionsScrollView = Utils.findRequiredView(source, R.id.tags_sections_scroll, "field 'tagsSectionsScrollView'");
    target.infoMessageTextView = Utils.findRequiredViewAsType(source, R.id.info_message, "field 'infoMessageTextView'", TextView.class);
    target.selectedTagsTitleTextView = Utils.findRequiredViewAsType(source, R.id.selected_tags_title, "field 'selectedTagsTitleTextView'", TextView.class);
    target.tagSearchLayout = Utils.findRequiredViewAsType(source, R.id.tag_search_layout, "field 'tagSearchLayout'", TagSearchLayout.class);
    target.tagCounterView = Utils.findRequiredViewAsType(source, R.id.tag_counter, "field 'tagCounterView'", TagCounterView.class);
    target.suggestedGenresTagsSectionView = Utils.findRequiredViewAsType(source, R.id.suggested_genres, "field 'suggestedGenresTagsSectionView'", SelectableTagsSectionView.class);
    target.activityTagsSectionView = Utils.findRequiredViewAsType(source, R.id.activity_tags, "field 'activityTagsSectionView'", SelectableTagsSectionView.class);
    target.moodTagsSectionView = Utils.findRequiredViewAsType(source, R.id.mood_tags, "field 'moodTagsSectionView'", SelectableTagsSectionView.class);
  }

  @Override
  public void unbind() {
    AddPlaylistTagsActivity target = this.target;
    // unbind works once: the target reference is dropped first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views so the activity no longer holds them after unbind.
    target.loadingView = null;
    target.contentContainer = null;
    target.tagsSectionsScrollView = null;
    target.infoMessageTextView = null;
    target.selectedTagsTitleTextView = null;
    target.tagSearchLayout = null;
    target.tagCounterView = null;
    target.suggestedGenresTagsSectionView = null;
    target.activityTagsSectionView = null;
    target.moodTagsSectionView = null;
  }
}
