/*
 * Holds the array of Album entries parsed from a response body.
 */
package com.torraria.service.network.types;

public class AlbumData {

    public Album[] albums;

}
