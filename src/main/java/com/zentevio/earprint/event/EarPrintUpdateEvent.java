package com.zentevio.earprint.event;

/** An EarPrint changed (saved, selected, switched on or off): playback follows it. */
public final class EarPrintUpdateEvent {
}
