package com.zentevio.napi;

import com.google.gson.JsonElement;

import io.reactivex.rxjava3.core.Single;

/** Whether the member accepted the terms of use (NAPI /me/terms). */
public class TermsService {

    private final NapiClient client;

    public TermsService(NapiClient client) {
        this.client = client;
    }

    /** Fetches the member's acceptance on a background thread and answers on the main thread, as the client's other calls do. */
    public Single<Boolean> checkAccepted() {
        return client.observe("/me/terms", (JsonElement answer) -> answer.getAsJsonObject().has("accepted")
                && answer.getAsJsonObject().get("accepted").getAsBoolean()).firstOrError()
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
    }
}
