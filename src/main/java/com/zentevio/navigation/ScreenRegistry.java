package com.zentevio.navigation;

import android.app.Activity;

/**
 * The screens that serve a role on the start route (the sign-in landing), so that the start screen
 * asks for the role rather than a screen. As in AppNavigator, a role's screen is named by its class
 * and looked up when it is opened.
 */
public class ScreenRegistry {

    /** One role's screen. */
    public static class Screen {
        private final String className;

        Screen(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }

        /** The screen's class; IllegalStateException when this build lacks it. */
        @SuppressWarnings("unchecked")
        public Class<? extends Activity> getActivityClass() {
            try {
                return (Class<? extends Activity>) Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No screen " + className + " in this build", e);
            }
        }
    }

    private final Screen signIn = new Screen("com.zentevio.activity.signin.PreSignInActivity");

    /** The sign-in landing, where a signed-out user chooses to sign in or sign up. */
    public Screen getSignIn() {
        return signIn;
    }
}
