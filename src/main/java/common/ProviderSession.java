package common;

/** A partner sign-in linked to a member's account: the partner's token and the service session. */
public class ProviderSession {

    private final String token;
    private final String sessionId;

    public ProviderSession(String token, String sessionId) {
        this.token = token;
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }
}
