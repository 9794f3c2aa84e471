package com.zentevio.family;

import com.zentevio.util.AppSettings;

/**
 * Keeps the family-plan part of the account that the last sign-in reported, in the app's settings.
 */
public class FamilyPlanStore {

    static final String KEY_MEMBER = "/Settings/FamilyPlan/Member";
    static final String KEY_OWNER = "/Settings/FamilyPlan/Owner";

    public void save(FamilyPlan familyPlan) {
        AppSettings.putBoolean(KEY_MEMBER, familyPlan != null && familyPlan.isMember());
        AppSettings.putBoolean(KEY_OWNER, familyPlan != null && familyPlan.isOwner());
    }

    public FamilyPlan get() {
        return new FamilyPlan(AppSettings.getBoolean(KEY_MEMBER), AppSettings.getBoolean(KEY_OWNER));
    }
}
