package com.ixdavan.mmid.MobileSDK;

/** One queued SDK operation: the queue starts it, or hands it a failed login's result. */
interface GNOperation {

    void executeOperation();

    void reportLoginError(GNResult loginResult);
}
