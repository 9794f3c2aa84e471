package com.zentevio.util.usereducation;

import android.widget.Toast;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Remembers which user education messages the member has seen.
 */
public class UserEdManager {

    public void markSeen(UserEdMessageType type) {
        AppSettings.putBoolean("/UserEd/" + type.id, true);
    }

    public boolean hasViewed(String id) {
        return AppSettings.getBoolean("/UserEd/" + id);
    }

    /** Forgets which messages and suggestions the member has seen (the user ed debug screen). */
    public void resetAll() {
        for (UserEdMessageType type : UserEdMessageType.values()) {
            AppSettings.putBoolean("/UserEd/" + type.id, false);
        }
        for (EducationTopic topic : EducationTopic.values()) {
            AppSettings.putBoolean("/UserEd/" + topic.id, false);
        }
    }

    /** Shows the message once: a member who has seen it isn't shown it again. */
    public void show(UserEdMessageType type) {
        show(type.id, type.messageStringResId);
    }

    private void show(String id, int messageResId) {
        if (!AppSettings.getBoolean("/UserEd/" + id)) {
            Toast.makeText(DependenciesManager.get().getApplicationContext(), messageResId, Toast.LENGTH_LONG).show();
            AppSettings.putBoolean("/UserEd/" + id, true);
        }
    }

    private final java.util.List<EducationTopic> suggestions = new java.util.ArrayList<>();

    /** A suggestion for the view of the id, to show with the next show(). */
    public void addSuggestion(EducationTopic topic, int viewId) {
        if (!suggestions.contains(topic)) {
            suggestions.add(topic);
        }
    }

    /** Shows the suggestions added, each once for the member. */
    public void show() {
        for (EducationTopic topic : suggestions) {
            show(topic.id, topic.messageResId);
        }
        suggestions.clear();
    }
}
