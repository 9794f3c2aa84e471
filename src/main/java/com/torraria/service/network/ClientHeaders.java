package com.torraria.service.network;

import java.util.Collections;
import java.util.Map;

/**
 * The headers that every request of the app to the music service carries. The application hands
 * in the provider at start; before that there are none.
 */
public final class ClientHeaders {

    /** Gives the current headers (they may change, e.g. with the debug settings). */
    public interface HeaderProvider {
        Map<String, String> getHeaders();
    }

    private static final ClientHeaders INSTANCE = new ClientHeaders();

    private volatile HeaderProvider headerProvider;

    private ClientHeaders() {
    }

    public static ClientHeaders getInstance() {
        return INSTANCE;
    }

    public void setHeaderProvider(HeaderProvider provider) {
        headerProvider = provider;
    }

    public Map<String, String> getHeaders() {
        HeaderProvider provider = headerProvider;
        return provider == null ? Collections.<String, String>emptyMap() : provider.getHeaders();
    }
}
