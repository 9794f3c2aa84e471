package session;

/**
 * Told when a user signs in or out.
 */
public interface UserSessionListener {

    void onUserSignIn();

    void onUserSignOut();
}
