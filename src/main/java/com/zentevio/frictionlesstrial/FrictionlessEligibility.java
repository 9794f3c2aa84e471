/*
 * Turns an external status string into one of three trial states, each carrying whether the user
 * counts as eligible and which sign-up button label resource to show. fromString scans the values
 * and falls back to NOT_ELIGIBLE for any unmatched or null input.
 */
package com.zentevio.frictionlesstrial;

import com.prirara.torraria.R;

public enum FrictionlessEligibility {

    ELIGIBLE(true, "FRICTIONLESS_ELIGIBLE", R.string.start_free_trial_button),
    IN_PROGRESS(true, "FRICTIONLESS_TRIAL_IN_PROGRESS", R.string.button_continue_free_trial),
    NOT_ELIGIBLE(false, "FRICTIONLESS_NOT_ELIGIBLE", R.string.signup_btn_text);

    public final boolean isEligible;
    /**
     * This is the string that fromString matches, not the constant's own name(); for example,
     * IN_PROGRESS matches "FRICTIONLESS_TRIAL_IN_PROGRESS".
     */
    public final String name;
    public final int signUpButtonStringResId;

    FrictionlessEligibility(boolean isEligible, String name, int signUpButtonStringResId) {
        this.isEligible = isEligible;
        this.name = name;
        this.signUpButtonStringResId = signUpButtonStringResId;
    }

    public static FrictionlessEligibility fromString(String value) {
        for (FrictionlessEligibility state : values()) {
            if (state.name.equals(value)) {
                return state;
            }
        }
        return NOT_ELIGIBLE;
    }

}
