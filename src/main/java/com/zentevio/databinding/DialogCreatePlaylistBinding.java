/*
 * Finds the create-playlist sheet's name field, its LoadingButton submit button and its cancel
 * view from an inflated root, once, in the private constructor that bind calls.
 */
package com.zentevio.databinding;

import android.view.View;
import android.widget.EditText;

import com.zentevio.R;
import com.zentevio.view.LoadingButton;

/**
 * The views of layout dialog_create_playlist (the create-playlist sheet): the name, Create and Cancel.
 */
public final class DialogCreatePlaylistBinding {

    private final View root;
    public final EditText nameInput;
    public final LoadingButton submitButton;
    public final View cancelButton;

    /**
     * findViewById returns a generic View type, and the cast happens on assignment. A view of
     * another type under these ids therefore fails with a ClassCastException while this binding is
     * built.
     */
    private DialogCreatePlaylistBinding(View root) {
        this.root = root;
        this.nameInput = root.findViewById(R.id.name_input);
        this.submitButton = root.findViewById(R.id.submit_button);
        this.cancelButton = root.findViewById(R.id.cancel_button);
    }

    public View getRoot() {
        return root;
    }

    public static DialogCreatePlaylistBinding bind(View view) {
        return new DialogCreatePlaylistBinding(view);
    }
}
