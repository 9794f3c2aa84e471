/*
 * Immutable pair holding whether repeat can be used and which RepeatMode is current, with value
 * equality over both fields and a readable toString.
 */
package com.zentevio.player.ui.model;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.RepeatMode;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RepeatModeState {

    public final boolean isRepeatModeAvailable;
    /**
     * May hold null, since the constructor does not check it; EqualsBuilder and HashCodeBuilder
     * both accept null here, so two states with null modes and the same availability are equal.
     */
    public final RepeatMode repeat;

    public RepeatModeState(boolean isRepeatModeAvailable, RepeatMode repeat) {
        this.isRepeatModeAvailable = isRepeatModeAvailable;
        this.repeat = repeat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RepeatModeState that = (RepeatModeState) o;
        return new EqualsBuilder()
                .append(isRepeatModeAvailable, that.isRepeatModeAvailable)
                .append(repeat, that.repeat)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(isRepeatModeAvailable)
                .append(repeat)
                .toHashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "RepeatModeState{" +
                "isRepeatModeAvailable=" + isRepeatModeAvailable +
                ", repeat=" + repeat +
                '}';
    }
}
