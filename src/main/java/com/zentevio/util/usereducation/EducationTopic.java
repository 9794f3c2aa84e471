package com.zentevio.util.usereducation;

import com.prirara.torraria.R;

/** A suggestion that a screen shows the member once (UserEdManager.addSuggestion). */
public enum EducationTopic {
    SUGGESTION_WIZARD_FAB("suggestion_wizard_fab", R.string.usered_message_wizard_fab);

    public final String id;
    public final int messageResId;

    EducationTopic(String id, int messageResId) {
        this.id = id;
        this.messageResId = messageResId;
    }
}
