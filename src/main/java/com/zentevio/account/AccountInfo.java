package com.zentevio.account;

import java.util.Locale;

/** The signed-in member's account as the screens show it. */
public class AccountInfo {

    /** The language that the service's pages (help, terms, privacy) are opened in: the device's language. */
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
}
