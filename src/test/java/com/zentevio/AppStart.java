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
import com.zentevio.net.ServerEnvironment;

import stubs.server.StubServer;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in Robolectric from its launcher, with the server
 * replacement on this machine, follows the screens that the code starts and shows each one reached:
 * its text on the console and a screenshot in target/screens. Robolectric creates the application that
 * the manifest names; the app's own server setting then points every service at the server replacement.
 * Not one of the tests: its name keeps it out of the test run; `mvn -q test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        ServerEnvironment.setLocalServerUrl(StubServer.start(0));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int step = 1; intent != null && step <= 10; step++) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            show(activity, new File(dir, String.format("%02d-%s.png", step, screen.getSimpleName())));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        StubServer.stop();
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
