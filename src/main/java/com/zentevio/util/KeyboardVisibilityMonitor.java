package com.zentevio.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a listener when the soft keyboard opens or closes over an activity: the keyboard is taken as
 * open while the window's visible part is more than a quarter shorter than its root view.
 */
public final class KeyboardVisibilityMonitor {

    /** Called with true when the keyboard opens and with false when it closes. */
    public interface ShuffleListener {
        void onKeyboardVisibilityChanged(boolean shouldTryTrigger);
    }

    private static final Map<ShuffleListener, Registration> registrations = new HashMap<>();

    private KeyboardVisibilityMonitor() {
    }

    public static void addListener(Activity activity, final ShuffleListener listener) {
        final View root = activity.getWindow().getDecorView().getRootView();
        Registration registration = new Registration(root, listener);
        root.getViewTreeObserver().addOnGlobalLayoutListener(registration);
        registrations.put(listener, registration);
    }

    public static void removeListener(ShuffleListener listener) {
        Registration registration = registrations.remove(listener);
        if (registration != null) {
            registration.root.getViewTreeObserver().removeOnGlobalLayoutListener(registration);
        }
    }

    private static final class Registration implements ViewTreeObserver.OnGlobalLayoutListener {
        final View root;
        final ShuffleListener listener;
        boolean keyboardShown;

        Registration(View root, ShuffleListener listener) {
            this.root = root;
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = root.getHeight();
            boolean shown = height > 0 && height - visible.height() > height / 4;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                listener.onKeyboardVisibilityChanged(shown);
            }
        }
    }
}
