/*
 * Wires the builder screen's views to its fields and click handlers, on top of the tabs base
 * binding. The constructor looks up each required view by id, casts it to the field's type and
 * attaches debouncing click listeners that call startEditPlaylistTracks and startWizard. unbind
 * undoes all of this and may run only once.
 */
package com.zentevio.playlist.builder.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.activity.TabsActivity_ViewBinding;
import com.zentevio.playlist.builder.WizardFab;
import com.zentevio.playlist.builder.view.PlaylistTrayView;

public class PlaylistBuilderHomeActivity_ViewBinding extends TabsActivity_ViewBinding {
  private PlaylistBuilderHomeActivity target;

  /**
   * Kept so unbind can detach the click listeners after the target fields are nulled.
   */
  private View playlistTrayClickView;
  private View wizardFabClickView;

  public PlaylistBuilderHomeActivity_ViewBinding(PlaylistBuilderHomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and the text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.playlist_tray, "field 'playlistTrayView' and method 'startEditPlaylistTracks'");
    target.playlistTrayView = Utils.castView(view, R.id.playlist_tray, "field 'playlistTrayView'", PlaylistTrayView.class);
    playlistTrayClickView = view;
    // Debounced, so a rapid double tap opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditPlaylistTracks();
      }
    });
    view = Utils.findRequiredView(source, R.id.wizard_fab, "field 'wizardFab' and method 'startWizard'");
    target.wizardFab = Utils.castView(view, R.id.wizard_fab, "field 'wizardFab'", WizardFab.class);
    wizardFabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startWizard();
      }
    });
    // The progress bar is a plain View with no click, so it needs no cast or listener.
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    PlaylistBuilderHomeActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playlistTrayView = null;
    target.wizardFab = null;
    target.progressBar = null;

    playlistTrayClickView.setOnClickListener(null);
    playlistTrayClickView = null;
    wizardFabClickView.setOnClickListener(null);
    wizardFabClickView = null;

    // The base binding is cleared last, after this class's fields.
    super.unbind();
  }
}
