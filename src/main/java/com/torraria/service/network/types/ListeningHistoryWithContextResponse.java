/*
 * Carries listening-history tracks together with the v2 Meta paging data.
 */
package com.torraria.service.network.types;

import com.torraria.service.network.types.v2.Meta;

import java.util.List;

public class ListeningHistoryWithContextResponse {

    public Meta meta;
    public List<Track> tracks;

}
