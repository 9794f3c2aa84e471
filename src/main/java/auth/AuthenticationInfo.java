package auth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the sign-in service answers for a user: who they are, their account state and country, the
 * session token for later calls and the names of the entitlements their plan grants.
 */
public class AuthenticationInfo {

    private final String userId;
    private final int accountState;
    private final String countryCode;
    private final String sessionToken;
    private final List<String> entitlements;

    public AuthenticationInfo(String userId, int accountState, String countryCode, String sessionToken,
                              List<String> entitlements) {
        this.userId = userId;
        this.accountState = accountState;
        this.countryCode = countryCode;
        this.sessionToken = sessionToken;
        this.entitlements = entitlements == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(entitlements));
    }

    public String getUserId() {
        return userId;
    }

    public int getAccountState() {
        return accountState;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public List<String> getEntitlements() {
        return entitlements;
    }
}
