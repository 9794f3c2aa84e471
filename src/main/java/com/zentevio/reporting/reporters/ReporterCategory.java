package com.zentevio.reporting.reporters;

/**
 * Which events a reporter takes: DEFAULT reporters get every event.
 */
public enum ReporterCategory {
    DEFAULT
}
