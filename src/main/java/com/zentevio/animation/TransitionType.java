package com.zentevio.animation;

/** How a TransitionAnimator moves its views. */
public enum TransitionType {
    /** The views fade in while rising into place. */
    DEFAULT,
    /** The views fade out. */
    FADE_OUT
}
