/*
 * Reports one playlist's id, a total count and whether it is a favorite.
 */
package com.torraria.service.network.types;

public class PlaylistStatus {
    public String id;
    public int total;
    public boolean favorite;
}
