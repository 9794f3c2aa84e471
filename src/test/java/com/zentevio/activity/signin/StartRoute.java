package com.zentevio.activity.signin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the sign-in and sign-up tests share: the screens that the app's start opens on a signed-out device. */
public final class StartRoute {

    private StartRoute() {
    }

    /** The next screen that the app started (after letting the main looper run what the app's work posts; up to 30 s). */
    public static Intent awaitNextScreen() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started");
    }

    /** Runs the screen of that intent and each screen that it hands on to, up to the screen of that class: its intent. */
    public static Intent follow(Intent next, Class<? extends Activity> screen) throws Exception {
        while (!screen.getName().equals(next.getComponent().getClassName())) {
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            next = awaitNextScreen();
        }
        return next;
    }

    /** Runs the launcher's screen and each screen that it hands on to, up to the sign-in landing, which it returns. */
    public static PreSignInActivity signInLanding() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(PreSignInActivity.class, follow(launcher, PreSignInActivity.class)).setup().get();
    }

    /** The landing's button (its id) tapped: the screen that it opens. */
    public static Intent fromLanding(int button) throws Exception {
        signInLanding().findViewById(button).performClick();
        return awaitNextScreen();
    }
}
