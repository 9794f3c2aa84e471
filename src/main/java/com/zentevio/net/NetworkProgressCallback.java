/*
 * Network callback that also receives progress: a string and two longs.
 */
package com.zentevio.net;

public interface NetworkProgressCallback<Result> extends NetworkCallback<Result> {
    void onProgress(String str, long j, long j2);
}
