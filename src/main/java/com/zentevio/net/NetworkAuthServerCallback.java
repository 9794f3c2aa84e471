/*
 * Network callback for auth-server responses that adds a failure path with an error code and
 * message. Subclasses register their error handlers when constructed.
 */
package com.zentevio.net;

import com.zentevio.net.response.AuthServerResponse;

public abstract class NetworkAuthServerCallback<T extends AuthServerResponse> implements NetworkCallback<T> {
    public abstract void onFailure(int errorCode, String errorMessage);

    protected abstract void registerErrorHandlers();

    /**
     * registerErrorHandlers runs from this constructor, before the subclass's field initializers,
     * so it must not rely on subclass fields being set.
     */
    public NetworkAuthServerCallback() {
        registerErrorHandlers();
    }
}
