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

    /** Feedback is offered where the app has an address to send it to. */
    public boolean isFeedbackEnabled() {
        return !android.text.TextUtils.isEmpty(appcontext.ContextHolder.get().getString(com.zentevio.R.string.feedback_email_address));
    }

    /** A trial was had on this account: it has an end on record. */
    public boolean hasUsedFreeTrial() {
        return com.zentevio.util.AppSettings.getTrialEndTime() > 0;
    }

    /** The string with the app's name put in. */
    public String formatString(int resId) {
        android.content.Context context = appcontext.ContextHolder.get();
        return context.getString(resId, context.getString(com.zentevio.R.string.app_name));
    }

    /** What the account's plan lets the screens offer. */
    public common.FeatureFlags getFeatureFlags() {
        return common.FeatureFlags.get();
    }
}
