package com.zentevio.view;

import android.content.Context;

import com.zentevio.R;

/**
 * A rule that a name typed into a TorrariaTextInputLayout must meet, with the error shown when it
 * doesn't.
 */
public interface NameValidator {

    boolean isValid(String name);

    String getErrorMessage(Context context);

    /** Every name passes. */
    NameValidator NONE = new NameValidator() {
        @Override
        public boolean isValid(String name) {
            return true;
        }

        @Override
        public String getErrorMessage(Context context) {
            return null;
        }
    };

    /** The name mustn't be empty or blank. */
    NameValidator REQUIRED = new NameValidator() {
        @Override
        public boolean isValid(String name) {
            return name != null && !name.trim().isEmpty();
        }

        @Override
        public String getErrorMessage(Context context) {
            return context.getString(R.string.name_required_error);
        }
    };

    /** The rule every name meets unless a screen asks for another: it mustn't be blank. */
    NameValidator DEFAULT = REQUIRED;
}
