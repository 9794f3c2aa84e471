package com.zentevio.view;

import android.content.Context;

/** A name must pass each of the validators; the error is that of the first one it fails. */
public class CompositeNameValidator implements NameValidator {

    private final NameValidator[] validators;
    /** The validator that the last checked name failed; null when it passed. */
    private NameValidator lastFailed;

    public CompositeNameValidator(NameValidator... validators) {
        this.validators = validators;
    }

    @Override
    public boolean isValid(String name) {
        return firstFailed(name) == null;
    }

    @Override
    public String getErrorMessage(Context context) {
        return lastFailed == null ? null : lastFailed.getErrorMessage(context);
    }

    private NameValidator firstFailed(String name) {
        lastFailed = null;
        for (NameValidator validator : validators) {
            if (!validator.isValid(name)) {
                lastFailed = validator;
                break;
            }
        }
        return lastFailed;
    }
}
