package com.torraria.player;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts media button presses: each start() within the window of the one before adds to the
 * count, and when a window passes without a press the listener gets the count.
 */
public class ActionDispatcher {

    static final long WINDOW_MILLIS = 500;

    public interface Listener {
        void onAction(int count);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private int count;

    private final Runnable dispatch = new Runnable() {
        @Override
        public void run() {
            int presses = count;
            count = 0;
            if (listener != null) {
                listener.onAction(presses);
            }
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        count++;
        handler.removeCallbacks(dispatch);
        handler.postDelayed(dispatch, WINDOW_MILLIS);
    }
}
