package com.zentevio.giphy;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/** A GIF picked on the Giphy search: its id and the search text it was found under. */
public class GiphyImageSelectedEvent extends ScreenEvent {

    public GiphyImageSelectedEvent(String gifId, String searchText) {
        super(Screen.GIPHY_BROWSE, "selectGif");
        addAttribute("gifId", gifId);
        addAttribute("searchText", searchText);
    }
}
