package com.zentevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.zentevio.net.ServerEnvironment;

import stubs.server.StubServer;

/**
 * The start command (README): runs the app in Robolectric from its launcher, with the server
 * replacement on this machine, follows the screens that the code starts and shows each one reached:
 * its text on the console and a screenshot in target/screens. Robolectric creates the application that
 * the manifest names; the app's own server setting then points every service at the server replacement.
 * Not one of the tests: its name keeps it out of the test run; `mvn -q test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        ServerEnvironment.setLocalServerUrl(StubServer.start(0));
        // the host as a phone: a Wi-Fi network, and animations off (the screens then show their end state at once)
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        android.provider.Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int step = 1; intent != null && step <= 10; step++) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            show(activity, new File(dir, String.format("%02d-%s.png", step, screen.getSimpleName())));
            intent = nextScreen();
            if (intent == null) {
                intent = signIn(activity);
            }
        }
        StubServer.stop();
    }

    /** The next screen of the app that the code started; intents handed outside the app are printed and passed. */
    static Intent nextScreen() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
            System.out.println("== handed outside the app: " + next);
        }
        return null;
    }

    /**
     * Where the route waits for the member: taps "Sign in", then signs in with the data file's account
     * (stubs/server/data/catalog.json), as a member would; the code routes on from there.
     */
    static Intent signIn(Activity activity) throws InterruptedException {
        View email = activity.findViewById(com.zentevio.R.id.edittext_email);
        if (email instanceof TextView) {
            ((TextView) email).setText("ada@example.org");
            ((TextView) activity.findViewById(com.zentevio.R.id.edittext_password)).setText("harbour-lantern-7");
            activity.findViewById(com.zentevio.R.id.button_submit).performClick();
        } else {
            View button = withText(activity.getWindow().getDecorView(), "Sign in");
            if (button == null) {
                return null;
            }
            button.performClick();
        }
        for (int i = 0; i < 100; i++) {
            settle();
            Intent next = nextScreen();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper run what the app's background work posts to it. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " (" + png + ")");
        printText(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printText(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i), indent);
            }
        }
    }
}
