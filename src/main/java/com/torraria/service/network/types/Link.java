/*
 * Holds a link from an item to related content: ids, names, a type and an href.
 */
package com.torraria.service.network.types;

import java.util.Arrays;

public class Link {

    public String[] ids;
    public String href;
    public String type;
    public String[] names;

    /**
     * Returns an empty string, not null, when ids is null or empty, which is why callers test the
     * result with TextUtils.isEmpty.
     */
    public String getFirstId() {
        if(ids != null && ids.length > 0) {
            return ids[0];
        } else {
            return "";
        }
    }

    /**
     * Arrays.toString prints a null array as "null", so this never throws on missing fields.
     */
    public String debugString() {
        return "Link{" +
                "ids=" + Arrays.toString(ids) +
                ", href='" + href + '\'' +
                ", type='" + type + '\'' +
                ", names=" + Arrays.toString(names) +
                '}';
    }
}
