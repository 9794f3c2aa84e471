package com.torraria.service.network.types.v2;

import com.torraria.service.network.types.Track;

import java.util.List;

/**
 * Contain tracks collection  and basic info of response data
 */
public class TracksResponse {

    public List<Track> tracks;
    public Meta meta;

}
