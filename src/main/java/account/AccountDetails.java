/*
 * A plain holder for an account's guid, username, email and token plus a success flag; each field
 * is set and read as given, with nothing checked, copied or derived between them.
 */
package account;

/** A member's account as the auth server describes it (/v3/useraccounts/{guid}). */
public class AccountDetails {

    private String guid;
    private String username;
    private String email;
    private String token;
    /**
     * Stays false until setSuccessful(true) is called, because a boolean field starts as false, so
     * an object never filled in reads as unsuccessful.
     */
    private boolean successful;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Whether the server answered the account's details. */
    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
