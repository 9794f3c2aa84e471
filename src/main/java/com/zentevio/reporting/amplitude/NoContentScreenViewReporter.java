package com.zentevio.reporting.amplitude;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

/**
 * Reports a list screen's view once its content has loaded, with the number of items it shows
 * ("itemCount", 0 for an empty screen). A screen shown again (started) reports again at its next
 * load; a screen recreated after a rotation (skipFirstReport) skips its first report.
 */
public class NoContentScreenViewReporter implements DefaultLifecycleObserver {

    public static final String ATTRIBUTE_ITEM_COUNT = "itemCount";

    private final EventName screen;
    private final String source;
    private boolean skipNext;
    private boolean pending = true;

    public NoContentScreenViewReporter(EventName screen, String source, boolean skipFirstReport) {
        this.screen = screen;
        this.source = source;
        this.skipNext = skipFirstReport;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        pending = true;
    }

    public void onContentLoaded(int itemCount) {
        if (!pending) {
            return;
        }
        pending = false;
        if (skipNext) {
            skipNext = false;
            return;
        }
        ScreenViewEvent event = new ScreenViewEvent(screen, source);
        event.addAttribute(ATTRIBUTE_ITEM_COUNT, String.valueOf(itemCount));
        AmplitudeTracker.INSTANCE.logEvent(event);
    }
}
