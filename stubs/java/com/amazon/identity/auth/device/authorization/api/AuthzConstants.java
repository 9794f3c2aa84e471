/*
 * Stand-in for Login with Amazon's bundle keys (sign-in with Amazon isn't rebuilt here): the keys of
 * the options and answers that the app reads and writes.
 */
package com.amazon.identity.auth.device.authorization.api;

public final class AuthzConstants {

    private AuthzConstants() {
    }

    public enum BUNDLE_KEY {
        SANDBOX("sandbox"), TOKEN("token"), PROFILE("profile");

        public final String val;

        BUNDLE_KEY(String val) {
            this.val = val;
        }
    }

    public enum PROFILE_KEY {
        NAME("name"), EMAIL("email"), USER_ID("user_id"), POSTAL_CODE("postal_code");

        public final String val;

        PROFILE_KEY(String val) {
            this.val = val;
        }
    }
}
