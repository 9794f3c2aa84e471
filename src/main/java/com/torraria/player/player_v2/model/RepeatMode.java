/*
 * Repeat modes with integer codes; next cycles through the modes in declaration order, not in code
 * order.
 */
package com.torraria.player.player_v2.model;

import androidx.annotation.NonNull;

public enum RepeatMode {
    REPEAT_OFF(0),
    REPEAT_ALL(2),
    REPEAT_ONE(1);

    public final int repeatMode;

    RepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @NonNull
    public RepeatMode next() {
        // Wraps with modulo: REPEAT_OFF gives REPEAT_ALL, REPEAT_ALL gives REPEAT_ONE, and
        // REPEAT_ONE gives REPEAT_OFF.
        return values()[(ordinal() + 1) % values().length];
    }
}
