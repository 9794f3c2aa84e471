package com.torraria.service.network.types;

/**
 * The fields every NAPI content object carries: its id, name and type ("track", "album",
 * "artist", "playlist", "station", "genre", ...). Tracks name the context they were played from
 * with one of these too.
 */
public class PlayContext {
    public String id;
    public String name;
    public String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
