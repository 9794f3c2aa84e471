/*
 * Callback pair for a request's outcome; onSuccess returns an Object.
 */
package com.zentevio.net;

public interface IRequestCallback<Result> {
    void onError(Exception exc);

    Object onSuccess(Result result);
}
