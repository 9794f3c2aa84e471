package com.zentevio.family;

import android.content.Context;

import com.zentevio.util.UpsellLauncher;

/** The family plan as the settings offer it: its owner manages the family on the account's page. */
public class FamilyManager {

    private final FamilyPlanStore store;

    public FamilyManager(FamilyPlanStore store) {
        this.store = store;
    }

    public boolean isAvailable() {
        return store.get().isOwner();
    }

    public void openManageFamily(Context context) {
        UpsellLauncher.launchAccountManagement(context);
    }
}
