package com.zentevio.reporting.amplitude.event.playlistbuilder;

import android.app.Activity;

import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.playlist.builder.PlaylistBuilderExtras;
import com.zentevio.reporting.amplitude.events.AmplitudeActionEvent;
import com.zentevio.reporting.amplitude.events.AmplitudeEvent;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.UiUtils;

/**
 * An action of the playlist builder's screens (save, back): named by the action, with the screen,
 * the screen it was opened from and where the builder flow was entered.
 */
public class PlaylistBuilderAnalyticsEvent extends AmplitudeEvent {

    public enum Action {
        SAVE("Playlist Builder - Save"),
        BACK("Playlist Builder - Back");

        public final String eventName;

        Action(String eventName) {
            this.eventName = eventName;
        }
    }

    public PlaylistBuilderAnalyticsEvent(EventName screen, String source, Activity activity, Action action) {
        super(action.eventName);
        addAttribute(AmplitudeActionEvent.ATTRIBUTE_SCREEN, screen.eventName);
        if (source != null) {
            addAttribute("source", source);
        }
        PlaylistBuilderExtras extras = PlaylistBuilderExtras.get(activity);
        if (extras != null && extras.entryPoint != null) {
            addAttribute("entryPoint", extras.entryPoint);
        }
    }

    /** The builder home's action, with the screen that opened the home and how many tracks are picked. */
    public PlaylistBuilderAnalyticsEvent(EventName screen, BuilderSessionManager session, Activity activity, Action action) {
        this(screen, UiUtils.getSourceScreen(activity.getIntent()), activity, action);
        addAttribute("trackCount", String.valueOf(session.getTracks().size()));
    }
}
