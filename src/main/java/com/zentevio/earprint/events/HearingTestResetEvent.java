package com.zentevio.earprint.events;

/** The hearing test starts over from its first tone. */
public final class HearingTestResetEvent {
}
