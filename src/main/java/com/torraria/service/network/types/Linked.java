/*
 * Groups links from an item to its context, artists, contributors, members and albums.
 */
package com.torraria.service.network.types;

public class Linked {
    public PlayContext[] context;
    public Link[] artists;
    public Link[] contributors;
    public Link[] members;
    public Link[] albums;
}
