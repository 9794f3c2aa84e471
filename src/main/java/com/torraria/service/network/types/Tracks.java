/*
 * Track list with paging meta whose total, limit and offset arrive as strings.
 */
package com.torraria.service.network.types;

import java.util.List;

public class Tracks{

    public List<Track> tracks;
    public Meta meta;

    public class Meta {

        public String total;
        public String limit;
        public String offset;

    }

}
