package com.torraria.service.network;

/** Which tracks a call gives by their rights: ALLOW_ALL gives those that no longer stream too. */
public enum RightsFilter {
    ALLOW_ALL("all");

    /** The "rights" query value. */
    public final String value;

    RightsFilter(String value) {
        this.value = value;
    }
}
