/*
 * Keeps a parsed XML answer and reads each field from it on demand by element name through
 * XmlUtils; no value is cached, so every call searches the document again. String fields share one
 * lookup, while boolean, int, long and repeated fields use XmlUtils' typed readers. LoginResponse
 * builds on this and reads its extra field through getDocument.
 */
package com.zentevio.login;

import com.zentevio.family.FamilyPlan;
import com.zentevio.util.XmlUtils;

import org.w3c.dom.Document;

/**
 * The data service's login answer: a status envelope and, on success, the account's fields, each
 * read from the element of the same name.
 */
public class ERemedyResponse {

    static final String STATUS_SUCCESS = "success";

    private final Document document;

    public ERemedyResponse(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    /**
     * Successful only with a "status" element that reads "success".
     */
    public boolean isSuccess() {
        // The constant is the receiver, so a null status gives false instead of throwing, and case
        // is ignored, so "SUCCESS" also passes.
        return STATUS_SUCCESS.equalsIgnoreCase(value("status"));
    }

    /**
     * The single lookup behind every string getter.
     */
    private String value(String name) {
        return XmlUtils.getValue(document, name);
    }

    public String getGuid() {
        return value("guid");
    }

    public String getSessionToken() {
        return value("sessionToken");
    }

    public String getRefreshToken() {
        return value("refreshToken");
    }

    public FamilyPlan getFamilyPlan() {
        // Two separate elements feed one FamilyPlan, created anew on each call.
        return new FamilyPlan(XmlUtils.getBoolean(document, "familyPlan"),
                XmlUtils.getBoolean(document, "familyPlanOwner"));
    }

    public String getUsername() {
        return value("username");
    }

    public String getErrorCode() {
        return value("errorCode");
    }

    public int getCobrandId() {
        return XmlUtils.getInt(document, "cobrandId");
    }

    public String getCobrandSuffix() {
        return value("cobrandSuffix");
    }

    /**
     * Collects the values of all deviceId elements rather than the first one only.
     */
    public String[] getDeviceIds() {
        return XmlUtils.getValues(document, "deviceId");
    }

    public String getUserId() {
        return value("userId");
    }

    public boolean isPayable() {
        return XmlUtils.getBoolean(document, "payable");
    }

    public String getPlanId() {
        return value("planId");
    }

    public String getRegion() {
        return value("region");
    }

    public boolean isSuspended() {
        return XmlUtils.getBoolean(document, "suspended");
    }

    public String getCountry() {
        return value("country");
    }

    public String getAccountType() {
        return value("accountType");
    }

    public String getAccountId() {
        return value("accountId");
    }

    public boolean getRollover() {
        return XmlUtils.getBoolean(document, "rollover");
    }

    public boolean getAccountRollover() {
        return XmlUtils.getBoolean(document, "accountRollover");
    }

    /**
     * The subscription's end in epoch milliseconds, or -1 when the answer holds none.
     */
    public Long getExpiry() {
        // The -1 fallback is passed to getLong, and the result is boxed to the Long return type.
        return XmlUtils.getLong(document, "expiry", -1);
    }

    public boolean isRegistered() {
        return XmlUtils.getBoolean(document, "registered");
    }

    public String getDeviceName() {
        return value("deviceName");
    }
}
