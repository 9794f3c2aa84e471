/*
 * Text button that toggles whether a linked EditText shows its password in plain text, switching
 * its own label between the show and hide strings. Each constructor installs a click listener
 * built on this view, and togglePassword is the static entry point that runs the toggle.
 */
package com.zentevio.view;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zentevio.R;

import common.ShowHideClickListener;

/**
 * {@link RhapsodyTextView} implementation with the ability to toggle/switch
 * password visibility of Edittext.
 */
public class RhapsodyShowHideTextView extends RhapsodyTextView {
    private boolean passwordVisible = false;
    /**
     * Stays null until setPasswordTextView is called; until then, toggling does nothing.
     */
    EditText passwordView = null;

    public void setPasswordTextView(EditText passwordView) {
        this.passwordView = passwordView;
    }

    public RhapsodyShowHideTextView(Context context) {
        super(context);
        initClickListener();
    }

    public RhapsodyShowHideTextView(Context context, AttributeSet attr) {
        super(context, attr);
        initClickListener();
    }

    public RhapsodyShowHideTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initClickListener();
    }

    private void initClickListener() {
        this.setOnClickListener(new ShowHideClickListener(this));
    }

    public static void togglePassword(RhapsodyShowHideTextView sh) {
        sh.toggleVisibility();
    }

    /**
     * Starts hidden: the first toggle removes the transformation to reveal the text and sets the
     * hide label, and the next one restores PasswordTransformationMethod and the show label. Both
     * branches move the cursor to the end of the text.
     */
    private void toggleVisibility() {
        if (passwordView == null)
            return;
        if (passwordVisible) {
            passwordVisible = false;
            passwordView.setTransformationMethod(new PasswordTransformationMethod());
            passwordView.setSelection(passwordView.length());
            setText(R.string.show);
        } else {
            passwordVisible = true;
            passwordView.setTransformationMethod(null);
            passwordView.setSelection(passwordView.length());
            setText(R.string.hide);
        }
    }

}
