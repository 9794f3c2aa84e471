package com.zentevio.reporting.amplitude.events;

/**
 * The view of the My Music main screen: its screen view event, with the path of screens that led
 * to it.
 */
public class MyMusicScreenViewEvent extends ScreenViewEvent {

    public static final String ATTRIBUTE_SCREEN_PATH = "screenPath";

    public MyMusicScreenViewEvent(String source, String screenPath) {
        super(EventName.MY_MUSIC_MAIN_SCREEN, source);
        if (screenPath != null) {
            addAttribute(ATTRIBUTE_SCREEN_PATH, screenPath);
        }
    }
}
