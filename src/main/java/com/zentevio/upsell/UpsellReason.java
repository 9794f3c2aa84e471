package com.zentevio.upsell;

/**
 * Why an upsell is shown: what the member tried that their plan doesn't allow, or what is running
 * out. Intents carry it by name (toString/valueOf).
 */
public enum UpsellReason {
    UNKNOWN,
    NONE,
    PLAYBACK,
    DOWNLOAD,
    NO_OFFLINE_ALLOWED,
    DUAL_STREAM,
    ACCOUNT_SUSPENDED,
    ADD_TO_LIBRARY,
    MODIFY_PLAYLIST,
    FAVORITES_FULL,
    FAVORITES_REPLACED,
    HALF_TRACK_PLAYS_REMAINING,
    TEN_PERCENT_TRACK_PLAYS_REMAINING,
    NO_CC_TRIAL_EXPIRING_SCREEN,
    RADIO_TIER_TRACK_STATION
}
