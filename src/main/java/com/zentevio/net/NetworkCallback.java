/*
 * Generic callback receiving either a result or an exception.
 */
package com.zentevio.net;

public interface NetworkCallback<Result> {
    void onError(Exception exc);

    void onSuccess(Result result);
}
