/*
 * Persists a single Catalog in the "napi_catalog_prefs" SharedPreferences, one string key per
 * field. store writes all seven fields in one edit applied asynchronously, and get rebuilds a
 * Catalog from them. An empty or missing id means no catalog is stored. clear removes every key.
 */
package com.zentevio.net;

import android.content.SharedPreferences;

import com.torraria.service.network.types.Catalog;
import com.zentevio.util.dependencies.DependenciesManager;

public class NapiCatalogStorage {
    private static final String KEY_CATALOG_COBRAND = "catalog_cobrand";
    private static final String KEY_CATALOG_COCAT = "catalog_cocat";
    private static final String KEY_CATALOG_CODE = "catalog_code";
    private static final String KEY_CATALOG_ID = "catalog_id";
    private static final String KEY_CATALOG_LANGUAGE = "catalog_language";
    private static final String KEY_CATALOG_NAME = "catalog_name";
    private static final String KEY_CATALOG_TAG = "catalog_tag";
    private final SharedPreferences prefs = DependenciesManager.get().getSharedPreferences("napi_catalog_prefs");

    public void clear() {
        this.prefs.edit().clear().apply();
    }

    public Catalog get() {
        String id = this.prefs.getString(KEY_CATALOG_ID, "");
        // An absent id or one stored as "" both read back as null, even if other fields are
        // present.
        if (id.isEmpty()) {
            return null;
        }
        Catalog catalog = new Catalog();
        catalog.id = id;
        // Missing fields come back as "" rather than null.
        catalog.name = this.prefs.getString(KEY_CATALOG_NAME, "");
        catalog.tag = this.prefs.getString(KEY_CATALOG_TAG, "");
        catalog.code = this.prefs.getString(KEY_CATALOG_CODE, "");
        catalog.cobrand = this.prefs.getString(KEY_CATALOG_COBRAND, "");
        catalog.language = this.prefs.getString(KEY_CATALOG_LANGUAGE, "");
        catalog.cocat = this.prefs.getString(KEY_CATALOG_COCAT, "");
        return catalog;
    }

    public void store(Catalog catalog) {
        // SharedPreferences treats putString with null as remove, so a null field is read back by
        // get as "", and a null id makes get return null.
        this.prefs.edit().putString(KEY_CATALOG_ID, catalog.id).putString(KEY_CATALOG_NAME, catalog.name).putString(KEY_CATALOG_TAG, catalog.tag).putString(KEY_CATALOG_CODE, catalog.code).putString(KEY_CATALOG_COBRAND, catalog.cobrand).putString(KEY_CATALOG_LANGUAGE, catalog.language).putString(KEY_CATALOG_COCAT, catalog.cocat).apply();
    }
}
