package com.torraria.service.network.types.v2;

import com.torraria.service.network.types.Album;

import java.util.List;

/**
 * Contain an Albums list and basic info of the response data
 */
public class AlbumsResponse {

    public List<Album> albums;
    public Meta meta;

}
