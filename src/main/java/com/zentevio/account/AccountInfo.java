package com.zentevio.account;

import java.util.Locale;

/** The signed-in member's account as the screens show it. */
public class AccountInfo {

    /** The language that the service's pages (help, terms, privacy) are opened in: the device's language. */
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /** The member manages the account with the service (its management page); a carrier-provisioned one is the carrier's. */
    public boolean isAccountManageable() {
        return !com.zentevio.util.AppSettings.isPreProvisioned();
    }

    /** What the account's plan lets the screens offer. */
    public common.FeatureFlags getFeatureFlags() {
        return common.FeatureFlags.get();
    }
}
