/*
 * Lists the five categories an album can be tagged with.
 */
package com.torraria.service.network.types;

public enum AlbumType {

    SINGLE,
    EP,
    COMPILATION,
    MAIN_RELEASE,
    OTHER

}
