/*
 * Gives typed access to the add-to-playlist dialog's views. bind wraps a root that is already
 * inflated, and the private constructor finds every id once, so callers keep this one object
 * instead of repeating lookups.
 */
package com.zentevio.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.zentevio.R;

/**
 * The views of layout dialog_add_to_playlist (the add-to-playlist dialog): toolbar, app bar, search
 * field and its clear button, and the list.
 */
public final class DialogAddToPlaylistBinding {

    private final View root;
    public final Toolbar toolbar;
    public final View appbar;
    public final EditText editText;
    public final View clearSearch;
    public final EpoxyRecyclerView recyclerView;

    /**
     * Each lookup searches only root's subtree. An id that is absent leaves its field null instead
     * of throwing here, so the problem shows up only when a caller uses that field.
     */
    private DialogAddToPlaylistBinding(View root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.appbar = root.findViewById(R.id.appbar);
        this.editText = root.findViewById(R.id.edit_text);
        this.clearSearch = root.findViewById(R.id.clear_search);
        this.recyclerView = root.findViewById(R.id.recycler_view);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Takes a view the caller has already inflated; nothing is inflated here.
     */
    public static DialogAddToPlaylistBinding bind(View view) {
        return new DialogAddToPlaylistBinding(view);
    }
}
