package o;

/** A login token of the member's account, as the order pages hand it over. */
public class AuthToken {

    private final String token;

    public AuthToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
