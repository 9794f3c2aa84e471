package com.zentevio.artistlist;

/** How an artist list shows its artists: STANDARD, a row of each artist's picture and name. */
public enum ArtistListMode {
    STANDARD
}
