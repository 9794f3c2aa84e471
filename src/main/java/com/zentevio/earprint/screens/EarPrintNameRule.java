/*
 * Checks a proposed name against the names of the EarPrints the manager holds when the check runs.
 * A clash makes the name invalid and gives the "name taken" message.
 */
package com.zentevio.earprint.screens;

import android.content.Context;

import com.torderia.sdk.OmeEarPrint;
import com.prirara.torraria.R;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.NameValidator;

/** An EarPrint's name must differ from the names of the user's other EarPrints. */
public class EarPrintNameRule implements NameValidator {

    @Override
    public boolean isValid(String name) {
        OmeEarPrint[] earPrints = DependenciesManager.get().getEarPrintManager().getEarPrints();
        // A null list or a null name is accepted as valid.
        if (earPrints != null && name != null) {
            for (OmeEarPrint earPrint : earPrints) {
                // Only the candidate is trimmed, and the match is case-sensitive: "Mine " clashes
                // with "Mine", but "mine" does not.
                if (name.trim().equals(earPrint.getProfileName())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String getErrorMessage(Context context) {
        return context.getString(R.string.earprint_name_taken_error);
    }
}
