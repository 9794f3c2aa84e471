/*
 * Holder pairing a track id with its play context, context id and type, and play time.
 */
package com.torraria.service.network.types;

@SuppressWarnings({"unused", "PMD"})
public class TrackContext {
    public PlayContext context;
    public String contextId;
    public String contextType;
    public String id;
    public String playedAt;
}
