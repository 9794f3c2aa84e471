/*
 * Lists playlist sort orders with the strings the service takes. DATE_MODIFIED is the default.
 */
package com.torraria.service.network.types;

public enum PlaylistSortType {
    DATE_MODIFIED("modified_date"),
    ALPHA_ASC("alpha_asc"),
    ALPHA_DESC("alpha_desc");

    public final String name;

    PlaylistSortType(String name) {
        this.name = name;
    }

    public static PlaylistSortType getDefault() {
        return DATE_MODIFIED;
    }
}
