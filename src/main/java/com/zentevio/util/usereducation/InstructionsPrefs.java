/*
 * Keeps a dismissed flag for each instruction in a SharedPreferences file named
 * instructions_prefs, keyed by the instruction id string. The int overloads turn a string resource
 * id into that key through context.getString, so both forms of the same text share one flag.
 */
package com.zentevio.util.usereducation;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.zentevio.util.dependencies.DependenciesManager;

public class InstructionsPrefs {

    private final Context context;
    private final SharedPreferences prefs;

    public InstructionsPrefs(Context context) {
        this.context = context;
        prefs = DependenciesManager.get().getSharedPreferences("instructions_prefs");
    }

    public boolean isDismissed(String instructionId) {

        // A null id counts as dismissed, so anything without an id is treated as already seen.
        if(instructionId == null) {
            return true;
        }

        return prefs.getBoolean(instructionId, false);
    }

    public boolean isDismissed(int instructionId) {
        return isDismissed(context.getString(instructionId));
    }

    public void markDismissed(String instructionId) {

        if(instructionId == null) {
            return;
        }

        // apply updates the in-memory values at once and writes them to disk in the background.
        prefs.edit().putBoolean(instructionId, true).apply();
    }

    public void markDismissed(int instructionId) {
        markDismissed(context.getString(instructionId));
    }

    @Keep
    public void reset(String instructionId) {
        // Writes false rather than removing the key; isDismissed treats a false value and a
        // missing key the same way.
        prefs.edit().putBoolean(instructionId, false).apply();
    }

    public void clearAll() {
        prefs.edit().clear().apply();
    }

}
