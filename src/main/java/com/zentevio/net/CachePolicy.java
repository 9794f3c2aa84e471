/*
 * Base cache policy holding a time-to-live in milliseconds; getCacheObject picks the holder type
 * from it, and getData is a pass-through hook that subclasses may override to transform cached
 * data.
 */
package com.zentevio.net;

/**
 * This is the superclass for all cache policies.
 */
public class CachePolicy {
    public static final long EXPIRE_INSTANTLY = 0;
    public static final long EXPIRE_ONE_HOUR = 3600000;
    /**
     * Three hours: 3 × 3,600,000 = 10,800,000 ms.
     */
    static final long EXPIRE_THREE_HOURS = EXPIRE_ONE_HOUR * 3;
    public static final long EXPIRE_ON_LIBRARY_UPDATE = -1;
    private final long ttl;

    CachePolicy(long ttl) {
        this.ttl = ttl;
    }

    CacheObject getCacheObject(Object object) {
        // A ttl of -1 selects a LibraryCacheObject; every other ttl gets a plain time-based
        // CacheObject.
        if (ttl == EXPIRE_ON_LIBRARY_UPDATE) {
            return new LibraryCacheObject(this, object);
        } else {
            return new CacheObject(this, object);
        }
    }

    public Object getData(Object dataToTransform) {
        return dataToTransform;
    }

    public long getTtl() {
        return ttl;
    }
}
