package com.zentevio.login;

import com.zentevio.util.XmlUtils;

import org.w3c.dom.Document;

/**
 * The data service's answer to a sign-in, as the sign-in hands it on: the account's fields, and whether the
 * account of a store purchase may be signed in without asking (the automatic Google purchase sign-in, IABLogin).
 */
public class LoginResponse extends ERemedyResponse {

    LoginResponse(Document document) {
        super(document);
    }

    public boolean isEligibleForAutoLogin() {
        return XmlUtils.getBoolean(getDocument(), "isEligibleForAutoLogin");
    }
}
