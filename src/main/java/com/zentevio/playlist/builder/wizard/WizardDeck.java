package com.zentevio.playlist.builder.wizard;

import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.AmplitudeEvent;

/** The wizard's run of cards: reported as it starts and as each card is handled, with how many so far. */
public class WizardDeck {
    private final String entryPoint;
    private int handled;

    public WizardDeck(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public void start() {
        handled = 0;
        AmplitudeTracker.track(event("Playlist Wizard - Start"));
    }

    public void onCardHandled() {
        handled++;
        AmplitudeTracker.track(event("Playlist Wizard - Card Handled"));
    }

    private AmplitudeEvent event(String name) {
        AmplitudeEvent event = new AmplitudeEvent(name);
        event.addAttribute("cardsHandled", String.valueOf(handled));
        if (entryPoint != null) {
            event.addAttribute("entryPoint", entryPoint);
        }
        return event;
    }
}
