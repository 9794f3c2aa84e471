package com.ixdavan.mmid.MobileSDK;

/** One answer of the webservices, with the status it came with. */
public class GNResponse {

    private final String responseData;

    GNResponse(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseData() {
        return responseData;
    }
}
