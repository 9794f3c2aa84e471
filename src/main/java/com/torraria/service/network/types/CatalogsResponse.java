/*
 * Carries the list of Catalog entries from a catalogs answer.
 */
package com.torraria.service.network.types;

import java.util.List;

public class CatalogsResponse {
    public List<Catalog> catalogs;
}
