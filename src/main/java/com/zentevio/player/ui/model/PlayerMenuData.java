/*
 * Immutable set of four flags that tells a player menu which entries to show. Only the nested
 * Builder can create it, because the constructor is private. Callers chain the Builder setters and
 * call build(), which copies the current flags into a new instance. equals and hashCode compare
 * all four flags, so two menus with the same flags are interchangeable.
 */
package com.zentevio.player.ui.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class PlayerMenuData {

    public final boolean shouldShowEqualizer;
    public final boolean shouldShowShare;
    public final boolean shouldShowEnterFullscreen;
    public final boolean shouldShowCast;

    private PlayerMenuData(boolean shouldShowEqualizer, boolean shouldShowShare, boolean shouldShowEnterFullscreen, boolean shouldShowCast) {
        this.shouldShowEqualizer = shouldShowEqualizer;
        this.shouldShowShare = shouldShowShare;
        this.shouldShowEnterFullscreen = shouldShowEnterFullscreen;
        this.shouldShowCast = shouldShowCast;
    }

    /**
     * Each setter returns the same Builder for chaining, and build() can be called more than once;
     * setter calls made after a build do not affect instances already built.
     */
    public static class Builder {

        private boolean shouldShowEqualizer;
        private boolean shouldShowShare;
        private boolean shouldShowEnterFullscreen;
        /**
         * Cast defaults to shown while the other three default to false, so new Builder().build()
         * yields a menu with only cast enabled.
         */
        private boolean shouldShowCast = true;

        public PlayerMenuData build() {
            return new PlayerMenuData(
                shouldShowEqualizer,
                shouldShowShare,
                shouldShowEnterFullscreen,
                shouldShowCast
            );
        }

        public Builder shouldShowCast(boolean shouldShowCast) {
            this.shouldShowCast = shouldShowCast;
            return this;
        }

        public Builder shouldShowEnterFullscreen(boolean shouldShowEnterFullscreen) {
            this.shouldShowEnterFullscreen = shouldShowEnterFullscreen;
            return this;
        }

        public Builder shouldShowEqualizer(boolean shouldShowEqualizer) {
            this.shouldShowEqualizer = shouldShowEqualizer;
            return this;
        }

        public Builder shouldShowShare(boolean shouldShowShare) {
            this.shouldShowShare = shouldShowShare;
            return this;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test, rather than instanceof, means an instance of a subclass is never
        // equal to a plain PlayerMenuData.
        if (o == null || getClass() != o.getClass()) return false;

        PlayerMenuData that = (PlayerMenuData) o;
        return new EqualsBuilder()
                .append(shouldShowEqualizer, that.shouldShowEqualizer)
                .append(shouldShowShare, that.shouldShowShare)
                .append(shouldShowEnterFullscreen, that.shouldShowEnterFullscreen)
                .append(shouldShowCast, that.shouldShowCast)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires an odd seed and multiplier; flags are appended in the same
        // order as in equals, so equal objects hash equally.
        return new HashCodeBuilder(17, 37)
                .append(shouldShowEqualizer)
                .append(shouldShowShare)
                .append(shouldShowEnterFullscreen)
                .append(shouldShowCast)
                .toHashCode();
    }
}
