/*
 * Gathers the sign-in fields as their elements close and builds an AuthenticationInfo from them
 * once parsing has ended. getResult gives null when the status element said error.
 */
package parsers;

import auth.AuthenticationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in answer of /login.xml: the member's guid, account state, country, session token and
 * {@code <entitlements><entitlement>}. Null when the service refused the sign-in.
 */
public class EremedyLoginParser extends AbstractParser<AuthenticationInfo> {

    /**
     * Each entitlement element adds one entry, in document order, and duplicates are kept.
     */
    private final List<String> entitlements = new ArrayList<>();
    private String guid;
    private String userId;
    private String country;
    private String sessionToken;
    private int accountState;

    @Override
    protected void onElement(String name, String value) {
        switch (name) {
            case "guid":
                guid = value;
                break;
            case "userId":
                userId = value;
                break;
            case "country":
                country = value;
                break;
            case "sessionToken":
                sessionToken = value;
                break;
            case "accountState":
                // A missing or non-numeric accountState becomes 0.
                accountState = toInt(value, 0);
                break;
            case "entitlement":
                entitlements.add(value);
                break;
            default:
                break;
        }
    }

    @Override
    public AuthenticationInfo getResult() {
        // This is checked first, so a refused sign-in gives null even when some fields were read.
        if (isError()) {
            return null;
        }
        // guid is preferred, and userId stands in only when no guid element came.
        return new AuthenticationInfo(guid != null ? guid : userId, accountState, country, sessionToken, entitlements);
    }
}
