package com.torraria.service.network.types;

/** The time range of a member's charts, as the "range" query parameter names it. */
public enum TimeRange {
    DAY("day"),
    WEEK("week"),
    MONTH("month"),
    YEAR("year"),
    LIFE("life");

    public final String value;

    TimeRange(String value) {
        this.value = value;
    }

    public static TimeRange getDefault() {
        return MONTH;
    }

    /** The range of the charts on the home and player screens. */
    public static TimeRange getDefaultForUserCharts() {
        return MONTH;
    }

    /** Retrofit writes query values with toString. */
    @Override
    public String toString() {
        return value;
    }
}
