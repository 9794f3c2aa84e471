/*
 * Cache policy with a caller-chosen time-to-live; DataServiceHandler delivers cached values held
 * under it.
 */
package com.zentevio.net;

public class CacheMemoryPolicy extends CachePolicy {
    public CacheMemoryPolicy(long ttlInMillis) {
        super(ttlInMillis);
    }
}
