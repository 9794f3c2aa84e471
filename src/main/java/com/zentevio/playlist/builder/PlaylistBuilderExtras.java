package com.zentevio.playlist.builder;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * What the playlist builder's screens hand on to each other: where the builder flow was entered.
 * Each screen of the flow reads them from the intent that started it and puts them into the
 * intents it starts; a screen started without them has none (null).
 */
public class PlaylistBuilderExtras implements Serializable {
    private static final String EXTRA = "com.zentevio.playlist.builder.PlaylistBuilderExtras";

    public final String entryPoint;

    public PlaylistBuilderExtras(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    /** The extras of the intent that started the activity, or null. */
    public static PlaylistBuilderExtras get(Activity activity) {
        Intent intent = activity.getIntent();
        return intent == null ? null : (PlaylistBuilderExtras) intent.getSerializableExtra(EXTRA);
    }

    public static PlaylistBuilderExtras from(Activity activity) {
        return get(activity);
    }

    public static PlaylistBuilderExtras fromActivity(Activity activity) {
        return get(activity);
    }

    /** Null extras leave the intent as it is. */
    public static void put(Intent intent, PlaylistBuilderExtras extras) {
        if (extras != null) {
            intent.putExtra(EXTRA, extras);
        }
    }

    public static void addToIntent(Intent intent, PlaylistBuilderExtras extras) {
        put(intent, extras);
    }
}
