package com.zentevio.reporting.analytics.events;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/** An upsell was tapped: on which screen, where on it (its placement), and which upsell. */
public class UpsellClickEvent extends ScreenEvent {

    public UpsellClickEvent(Screen screen, String placement, String upsellName) {
        super(screen, "upsellClick");
        addAttribute("placement", placement);
        addAttribute("upsell", upsellName);
    }
}
