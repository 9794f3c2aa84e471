package com.zentevio.net;

import com.google.gson.Gson;
import com.torraria.service.network.types.Catalog;
import com.zentevio.util.AppSettings;

import java.io.IOException;

import io.reactivex.rxjava3.core.Single;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The music catalog (country store) that the signed-in member's searches and lookups use: fetched
 * from the REST API and kept in NapiCatalogStorage.
 */
public class NapiCatalogService {

    static final String CATALOG_PATH = "/v2.2/catalog";

    private final OkHttpClient http;
    private final NapiCatalogStorage storage;

    public NapiCatalogService(OkHttpClient http, NapiCatalogStorage storage) {
        this.http = http;
        this.storage = storage;
    }

    /** Fetches the member's catalog again in the background (after the catalog changed); a failure keeps the stored one. */
    public void refresh() {
        fetchNapiCatalog().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribe(catalog -> { }, error -> { });
    }

    /** Fetches the member's catalog and stores it; fails on a refused or unreadable answer. */
    public Single<Catalog> fetchNapiCatalog() {
        return Single.fromCallable(() -> {
            Request.Builder request = new Request.Builder().url(ServerEnvironment.getNapiBaseUrl() + CATALOG_PATH);
            String token = AppSettings.getAuthToken();
            if (token != null) {
                request.header("Authorization", "Bearer " + token);
            }
            try (Response response = http.newCall(request.build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("Catalog refused: " + response.code());
                }
                Catalog catalog = new Gson().fromJson(response.body().string(), Catalog.class);
                if (catalog == null || catalog.id == null) {
                    throw new IOException("No catalog in the answer");
                }
                storage.store(catalog);
                return catalog;
            }
        });
    }
}
