/*
 * Builds a request body that lists content ids, wrapping each string in a ContentId in the given
 * order.
 */
package com.torraria.service.network.types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentTagBody {
    public List<ContentId> contentIds;

    public static ContentTagBody createFromStringId(String id) {
        return createFromStringIds(Collections.singletonList(id));
    }

    /**
     * Duplicates are kept. A null list throws at ids.size(), while an empty list gives a body with
     * an empty contentIds.
     */
    public static ContentTagBody createFromStringIds(List<String> ids) {
        ContentTagBody out = new ContentTagBody();
        out.contentIds = new ArrayList<>(ids.size());
        for(String s : ids) {
            out.contentIds.add(new ContentId(s));
        }

        return out;
    }
}
