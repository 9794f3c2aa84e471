package com.zentevio.earprint.screens.intro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zentevio.earprint.EarPrintManager;

/**
 * Whether the EarPrint intro was shown: the first playback opens it once, for a user who has no
 * EarPrint yet on a device that offers it. The flag is kept in the preferences "earprint_intro".
 */
public class EarPrintIntroManager {

    private static final String PREFERENCES = "earprint_intro";
    private static final String KEY_SHOWN = "shown";

    private final Context context;
    private final EarPrintManager earPrintManager;

    public EarPrintIntroManager(Context context, EarPrintManager earPrintManager) {
        this.context = context.getApplicationContext();
        this.earPrintManager = earPrintManager;
    }

    public boolean wasShown() {
        return preferences().getBoolean(KEY_SHOWN, false);
    }

    public void setShown(boolean shown) {
        preferences().edit().putBoolean(KEY_SHOWN, shown).apply();
    }

    /** The intro screen opened. */
    public void markShown() {
        setShown(true);
    }

    /** The creation flow opened: the intro has nothing left to offer. */
    public void onCreateScreenShown() {
        setShown(true);
    }

    /** The EarPrint settings screen opened: the user found EarPrint without the intro. */
    public void attach(Context screen) {
        setShown(true);
    }

    /** Opens the intro when EarPrint is offered here and the user has none yet. */
    public void show(Context context) {
        if (!EarPrintManager.isAvailable(context) || earPrintManager.hasEarPrint()) {
            return;
        }
        Intent intent = new EarPrintIntroActivity$$IntentBuilder(context)
                .hadAlreadyBeenShown(wasShown())
                .build()
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
