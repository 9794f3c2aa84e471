/*
 * Callback contract that receives an integer error code together with a text message.
 */
package com.zentevio.net.response;

public interface IPlaybackServerErrorHandler {
    void onError(int code, String message);
}
