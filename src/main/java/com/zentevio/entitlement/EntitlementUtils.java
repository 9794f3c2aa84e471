package com.zentevio.entitlement;

import com.zentevio.util.XmlUtils;

import org.w3c.dom.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the entitlements that a login answer grants.
 */
public final class EntitlementUtils {

    private EntitlementUtils() {
    }

    /**
     * The names of the answer's "entitlement" elements, in order; empty when it holds none.
     */
    public static List<String> toEntitlements(Document document) {
        return new ArrayList<>(Arrays.asList(XmlUtils.getValues(document, "entitlement")));
    }
}
