package com.zentevio.playlist.builder.wizard;

import android.os.SystemClock;
import android.view.View;

/** Takes a click only when the last one taken is at least the interval ago (a quick second tap does nothing). */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private final long intervalMillis;
    private long lastClick = -1;

    public DebouncedClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public abstract void onDebouncedClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (lastClick < 0 || now - lastClick >= intervalMillis) {
            lastClick = now;
            onDebouncedClick(view);
        }
    }
}
