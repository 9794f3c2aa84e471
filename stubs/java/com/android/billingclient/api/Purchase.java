/*
 * Stand-in for the Play Billing library's Purchase, which no public registry serves: only the
 * members that the app reads. The billing stand-ins never hand one out (unpaid); a test may build
 * one in test code.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    private final String purchaseToken;
    private final List<String> products;

    public Purchase(String purchaseToken, List<String> products) {
        this.purchaseToken = purchaseToken;
        this.products = Collections.unmodifiableList(products);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }
}
