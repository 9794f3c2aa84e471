/*
 * Lists four repeat choices, each with a lowercase label and a drawable id. RepeatManager stores
 * toString(), which gives the constant name, not this label.
 */
package com.zentevio.player.sequencer;

import com.prirara.torraria.R;

public enum Repeat {

    OFF("repeatoff", R.drawable.ic_repeat_white),
    REPEAT_ALL("repeatall", R.drawable.ic_repeat_blue),
    REPEAT_ONE("repeatone", R.drawable.ic_repeat_once_blue),
    ENDLESS("endless", R.drawable.ic_endless_playback_blue);
    
    public final String name;
    public final int icon;

    private Repeat(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
