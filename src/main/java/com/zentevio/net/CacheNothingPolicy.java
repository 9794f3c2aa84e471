package com.zentevio.net;

/**
 * Used to store nothing in memory (cache).
 */
public class CacheNothingPolicy extends CachePolicy {
    /**
     * A TTL of 0 makes checkExpiration report expired immediately, since any elapsed time is >= 0.
     */
    public CacheNothingPolicy() {
        super(CachePolicy.EXPIRE_INSTANTLY);
    }
}
