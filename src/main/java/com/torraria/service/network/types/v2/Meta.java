package com.torraria.service.network.types.v2;

import com.torraria.service.network.types.TrackContext;

import java.util.List;

/**
 * Contain basic info of response data
 */
public class Meta {
    public int returnedCount;
    public int totalCount;
    public List<TrackContext> contexts;

}
