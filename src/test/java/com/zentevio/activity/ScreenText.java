package com.zentevio.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/** What the tests of screens that load from the server replacement share: finding a shown text, waiting for it. */
public final class ScreenText {

    private ScreenText() {
    }

    /** The text view under view that shows text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** Lets the screen load (up to 8 s) until it shows the text, and returns the text's view. */
    public static View awaitText(Activity activity, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        View found = withText(activity.getWindow().getDecorView(), text);
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            found = withText(activity.getWindow().getDecorView(), text);
        }
        assertNotNull(text + " not shown", found);
        return found;
    }

    /**
     * Runs the main looper, laying the screen out as a phone's (lists place their rows then), until it shows
     * the text; returns the text's view, or null after 20 s.
     */
    public static View await(Activity activity, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            View root = activity.getWindow().getDecorView();
            layOut(root);
            View found = withText(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the view out as a phone's screen, tall enough that lists place all their rows. */
    public static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The texts under the view, in layout order. */
    public static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Taps the view as a finger would: the nearest of it and its ancestors up to its list row that
     * takes clicks, else the row of the list (a list view's rows go to its item click listener).
     */
    public static void tapRow(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        View clickable = view;
        while (clickable != row && !clickable.hasOnClickListeners()) {
            clickable = (View) clickable.getParent();
        }
        if (row.getParent() instanceof android.widget.AbsListView && !clickable.hasOnClickListeners()) {
            android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            clickable.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the context starts a screen (up to 10 s of loads); returns its intent, or null. */
    public static android.content.Intent awaitStarted(android.content.ContextWrapper context) throws InterruptedException {
        org.robolectric.shadows.ShadowContextWrapper shadow = org.robolectric.shadow.api.Shadow.extract(context);
        android.content.Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadow.getNextStartedActivity();
        }
        return next;
    }

    /** Runs the main looper until the condition holds (up to 20 s of loads: a loaded machine), and asserts it. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        org.junit.Assert.assertTrue("no answer", condition.getAsBoolean());
    }
}
