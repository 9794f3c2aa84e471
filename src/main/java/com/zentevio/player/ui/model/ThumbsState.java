/*
 * Immutable pair of flags for the thumbs control, saying whether it is offered and whether the
 * item is thumbed up, with value equality and a toString naming both.
 */
package com.zentevio.player.ui.model;

import androidx.annotation.NonNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ThumbsState {

    public final boolean areThumbsAvailable;
    public final boolean isThumbedUp;

    public ThumbsState(boolean areThumbsAvailable, boolean isThumbedUp) {
        this.areThumbsAvailable = areThumbsAvailable;
        this.isThumbedUp = isThumbedUp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThumbsState that = (ThumbsState) o;
        // Two states are equal only when both flags match; for example, (true, false) and (false,
        // false) differ even though neither is thumbed up.
        return new EqualsBuilder()
                .append(areThumbsAvailable, that.areThumbsAvailable)
                .append(isThumbedUp, that.isThumbedUp)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(areThumbsAvailable)
                .append(isThumbedUp)
                .toHashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "ThumbsState{" +
                "areThumbsAvailable=" + areThumbsAvailable +
                ", isThumbedUp=" + isThumbedUp +
                '}';
    }
}
