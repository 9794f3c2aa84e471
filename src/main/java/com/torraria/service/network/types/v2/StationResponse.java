/*
 * Data holder for a station returned by the service; it extends PlayContext with descriptive text
 * fields and a nested Links group of image and genre links.
 */
package com.torraria.service.network.types.v2;

import com.torraria.service.network.types.Link;
import com.torraria.service.network.types.PlayContext;

/**
 * Contains the information about a Station
 */
public class StationResponse extends PlayContext {

    public static class Links {
        public Link largeImage;
        public Link mediumImage;
        public Link genres;
    }

    public String subType;
    public String summary;
    public String description;
    public String artists;
    public String author;
    public String href;
    public Links links;

}
