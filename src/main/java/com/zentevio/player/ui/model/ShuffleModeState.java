/*
 * Immutable pair of flags saying whether shuffle can be used and whether it is on; equals and
 * hashCode compare both, and toString lists both for logging.
 */
package com.zentevio.player.ui.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ShuffleModeState {

    public final boolean isShuffleModeAvailable;
    /**
     * Independent of availability: the constructor accepts enabled true even when available is
     * false, and equality treats such a state as distinct from (false, false).
     */
    public final boolean isShuffleModeEnabled;

    public ShuffleModeState(boolean isShuffleModeAvailable,
                            boolean isShuffleModeEnabled) {
        this.isShuffleModeAvailable = isShuffleModeAvailable;
        this.isShuffleModeEnabled = isShuffleModeEnabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShuffleModeState that = (ShuffleModeState) o;
        // Fields are compared in the same order the hash folds them in, so equal instances get
        // equal hashes.
        return new EqualsBuilder()
                .append(isShuffleModeAvailable, that.isShuffleModeAvailable)
                .append(isShuffleModeEnabled, that.isShuffleModeEnabled)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(isShuffleModeAvailable)
                .append(isShuffleModeEnabled)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "ShuffleModeState{" +
                "isShuffleModeAvailable=" + isShuffleModeAvailable +
                ", isShuffleModeEnabled=" + isShuffleModeEnabled +
                '}';
    }
}
