package com.zentevio.tracking;

import android.content.Context;

/**
 * Who the client is, as the service's calls and the order path's tracking name it: the partner
 * and offer codes, the source, the client type and the affiliate path of this install.
 */
public class ClientInfo {

    private final String pcode;
    private final String ocode;
    private final String rsrc;
    private final String clientType;

    public ClientInfo(String pcode, String ocode, String rsrc, String clientType) {
        this.pcode = pcode;
        this.ocode = ocode;
        this.rsrc = rsrc;
        this.clientType = clientType;
    }

    public String getPcode() {
        return pcode;
    }

    public String getOcode() {
        return ocode;
    }

    public String getRsrc() {
        return rsrc;
    }

    public String getClientType() {
        return clientType;
    }

    /** The affiliate path of this install ("app_" + affiliate, and the launch campaign if any). */
    public String getCpath(Context context) {
        return TrackingParamsManager.getTrackingParams().buildTag(context);
    }
}
