package com.zentevio.net;

import android.content.Context;

/**
 * Holds a cache policy and a reference to an object that will be stored into the cache. Also properly
 * uses the cache policy to retrieve the data.
 *
 */
class CacheObject {

    private final long timeCreated;
    private CachePolicy cachePolicy;

    private Object data;

    CacheObject(CachePolicy cachePolicy, Object object) {
        timeCreated = System.currentTimeMillis();
        this.cachePolicy = cachePolicy;
        data = object;
    }

    /**
     * Expired once elapsed time reaches the TTL (>=). For example, with a TTL of 3600000, an entry
     * created at t is expired from t + 3600000 on.
     */
    public void checkExpiration(Context context, ExpirationCallback callback) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - timeCreated >= cachePolicy.getTtl()) {
            callback.onExpired();
        } else {
            callback.onNotExpired();
        }
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    /**
     * The stored object passes through the policy, so a policy subclass can transform it on every
     * read.
     */
    public Object getData() {
        return cachePolicy.getData(data);
    }

    interface ExpirationCallback {
        void onExpired();

        void onNotExpired();
    }

}
