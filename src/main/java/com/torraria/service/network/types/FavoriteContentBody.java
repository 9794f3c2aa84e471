/*
 * Builds the body for a favorite request: one Favorite per id, each carrying an optional Context
 * that names the source user. Both constructors share a single Context object across all entries,
 * or use null when no source user is given.
 */
package com.torraria.service.network.types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteContentBody {

    List<Favorite> favorites;

    public FavoriteContentBody(String id, String sourceUser) {
        Context context;
        if (sourceUser != null) {
            context = new Context(sourceUser);
        } else {
            context = null;
        }

        // singletonList cannot grow, so this body's list cannot take more favorites later, unlike
        // the ArrayList built by the list constructor.
        this.favorites = Collections.singletonList(new Favorite(id, context));
    }

    public FavoriteContentBody(List<String> ids, String sourceUser) {
        Context context;
        if (sourceUser != null) {
            context = new Context(sourceUser);
        } else {
            context = null;
        }
        this.favorites = new ArrayList<>();
        // Ids keep their order and duplicates. A null list throws here.
        for (String id : ids) {
            this.favorites.add(new Favorite(id, context));
        }
    }

    private class Context {
        String sourceUser;

        Context(String sourceUser) {
            this.sourceUser = sourceUser;
        }
    }

    private class Favorite {
        String id;
        Context context;

        Favorite(String id, Context context) {
            this.id = id;
            this.context = context;
        }

    }
}
