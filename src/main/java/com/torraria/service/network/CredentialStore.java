package com.torraria.service.network;

import android.text.TextUtils;

/**
 * The sign-in credentials that device authorization works with: an account's guid with its
 * password.
 */
public final class CredentialStore {

    private static final CredentialStore INSTANCE = new CredentialStore();

    public static CredentialStore getInstance() {
        return INSTANCE;
    }

    private CredentialStore() {
    }

    /**
     * The credentials for the account, or null when the guid or the password is missing.
     */
    public Credentials getCredentials(String guid, String password) {
        if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(password)) {
            return null;
        }
        return new Credentials(guid, password);
    }

    public static final class Credentials {
        public final String guid;
        public final String password;

        Credentials(String guid, String password) {
            this.guid = guid;
            this.password = password;
        }
    }
}
