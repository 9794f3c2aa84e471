package com.zentevio.reporting.amplitude.events;

/**
 * The view of the listening history (recently played) screen, with the path of screens that led
 * to it.
 */
public class ListeningHistoryScreenViewEvent extends ScreenViewEvent {

    public static final String ATTRIBUTE_SCREEN_PATH = "screenPath";

    public ListeningHistoryScreenViewEvent(String source, String screenPath) {
        super(EventName.MY_MUSIC_LIBRARY_LISTENING_HISTORY, source);
        if (screenPath != null) {
            addAttribute(ATTRIBUTE_SCREEN_PATH, screenPath);
        }
    }
}
