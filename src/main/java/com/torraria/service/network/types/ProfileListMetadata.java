/*
 * Holds a total count and, for each matched member, a guid, a name and a second id field.
 */
package com.torraria.service.network.types;

import java.util.List;

public class ProfileListMetadata {
    public int total;
    public List<Matched> matched;

    public static class Matched {
        public String guid;
        public String facebookId;
        public String name;
    }
}
