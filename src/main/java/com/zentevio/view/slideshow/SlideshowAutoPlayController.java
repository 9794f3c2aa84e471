/*
 * Keeps at most one pending advance on the main looper while running. resume posts it, each
 * advance scrolls one slide and posts itself again, and pause removes it. advance returns at once
 * if paused, and when there are one or no slides, or no LinearLayoutManager, it reposts without
 * scrolling.
 */
package com.zentevio.view.slideshow;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a slideshow's slides on by themselves while its screen is in front: the next slide every few
 * seconds; after the last one, the first again when replay is on, else it stops there.
 */
public class SlideshowAutoPlayController {

    static final long SLIDE_DURATION_MS = 5000;

    private final RecyclerView recyclerView;
    private final boolean replayEnabled;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = this::advance;
    private boolean running;

    public SlideshowAutoPlayController(RecyclerView recyclerView, boolean replayEnabled) {
        this.recyclerView = recyclerView;
        this.replayEnabled = replayEnabled;
    }

    public void resume() {
        // Only the first resume of a run posts, so calling it twice never doubles the pace.
        if (!running) {
            running = true;
            handler.postDelayed(advance, SLIDE_DURATION_MS);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(advance);
    }

    public void release() {
        pause();
    }

    private void advance() {
        if (!running) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count > 1 && layoutManager instanceof LinearLayoutManager) {
            // This is the slide after the first one showing. With 3 slides and slide 2 first
            // visible, next is 3, which is past the end. Replay then jumps back to 0 without
            // animation; otherwise the run ends, and a later resume starts it again.
            int next = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() + 1;
            if (next < count) {
                recyclerView.smoothScrollToPosition(next);
            } else if (replayEnabled) {
                recyclerView.scrollToPosition(0);
            } else {
                running = false;
                return;
            }
        }
        handler.postDelayed(advance, SLIDE_DURATION_MS);
    }
}
