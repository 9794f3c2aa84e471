/*
 * Response model whose nested data object carries a single success flag.
 */
package com.zentevio.net.response;

public class AddSubscriptionToAccountResponse {

    public AddSubscriptionToAccountResponseData data;

    public static class AddSubscriptionToAccountResponseData {
        public boolean success;
    }
}
