/*
 * Wires up the audiobook genre screen. It finds the content layout, header image and tag layout
 * and assigns them to the activity, and it routes clicks on the bookmarks button to
 * onClickAudioBookmarks. The button view is kept in a field so that unbind can detach its
 * listener. The base collapsing-toolbar binding runs first in the constructor and last in unbind.
 */
package com.zentevio.audiobooks.ui.genre;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity_ViewBinding;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.view.tag.TagLayout;

public class AudioBooksGenreActivity_ViewBinding extends CollapsingToolbarActivity_ViewBinding {
    private AudioBooksGenreActivity target;

    /**
     * Held only so that unbind can remove the click listener set on it.
     */
    private View audioBookmarksButton;

    public AudioBooksGenreActivity_ViewBinding(final AudioBooksGenreActivity target, View source) {
        super(target, source);
        this.target = target;

        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.rootAudioBooksGenre, "field 'contentLayout'", LinearLayout.class);
        // The header image id comes from com.torderia.sdk.R, not from the app's R.
        target.headerImage = Utils.findRequiredViewAsType(source, com.torderia.sdk.R.id.image, "field 'headerImage'", RhapsodyImageView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.audioGenreTagLayout, "field 'tagLayout'", TagLayout.class);
        audioBookmarksButton = Utils.findRequiredView(source, R.id.btnAudioBookmarks, "method 'onClickAudioBookmarks'");
        // The debouncing listener ignores repeat clicks until its posted re-enable runs, so a
        // quick double tap calls onClickAudioBookmarks once.
        audioBookmarksButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAudioBookmarks();
            }
        });
    }

    @Override
    public void unbind() {
        AudioBooksGenreActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.contentLayout = null;
        target.headerImage = null;
        target.tagLayout = null;

        // Removing the listener drops its reference to the activity before the base unbind runs.
        audioBookmarksButton.setOnClickListener(null);
        audioBookmarksButton = null;

        super.unbind();
    }
}
