package common;

/** The partner whose sign-in a connect-account screen links to the member's account. */
public enum SocialProvider {
    FACEBOOK,
    AMAZON
}
