package com.zentevio.activity.signin;

/**
 * A sign-in screen that can retry the steps after a Google purchase: the automatic sign-in with
 * the purchase's account, and adding the purchased subscription to it.
 */
public interface SignInActivity {

    void loginWithGuid(String guid);

    void addSubscriptionAfterPurchase(String userGuid, String purchaseToken, String productId);

    default void retryAutoSignIn(String guid) {
        loginWithGuid(guid);
    }

    default void retryAddSubscription(String userGuid, String purchaseToken, String productId) {
        addSubscriptionAfterPurchase(userGuid, purchaseToken, productId);
    }
}
