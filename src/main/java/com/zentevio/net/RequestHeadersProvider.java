package com.zentevio.net;

import com.torraria.service.network.ClientHeaders;
import com.zentevio.util.AppSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import startup.UserAgent;

/**
 * The app's request headers: its User-Agent, and the extra headers set in the debug settings.
 */
public class RequestHeadersProvider implements ClientHeaders.HeaderProvider {

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("User-Agent", UserAgent.getUserAgent());
        headers.putAll(AppSettings.getExtraHeaders());
        return headers;
    }
}
