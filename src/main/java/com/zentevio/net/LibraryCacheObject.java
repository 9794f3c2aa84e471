/*
 * Cache entry that stays valid only while the signed-in user and the library timestamp are
 * unchanged. The constructor records the current username and, for policies with ttl -1, the
 * stored library timestamp. checkExpiration first compares these with AppSettings. If they still
 * match, it asks the library service for the last update date. It stores that date and compares
 * again, reporting through exactly one callback per path.
 */
package com.zentevio.net;

import android.content.Context;

import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.AppSettings;

class LibraryCacheObject extends CacheObject {
    private final String libraryTimestamp;
    private final String username;

    LibraryCacheObject(CachePolicy cachePolicy, Object value) {
        super(cachePolicy, value);
        // Only ttl -1 captures a timestamp; for any other ttl this is null, so any non-null
        // timestamp later expires the entry.
        this.libraryTimestamp = cachePolicy.getTtl() == -1 ? AppSettings.getLibraryTimestamp() : null;
        this.username = AppSettings.getUsername();
    }

    public void checkExpiration(Context context, final CacheObject.ExpirationCallback callback) {
        String prevUsername = this.username;
        String currentUsername = AppSettings.getUsername();
        if (!prevUsername.equals(currentUsername)) {
            callback.onExpired();
            return;
        }
        final String currentTimestamp = AppSettings.getLibraryTimestamp();
        String prevTimestamp = this.libraryTimestamp;
        // Null-safe comparison: null vs null counts as a match, null vs non-null as a change,
        // otherwise string equality.
        if (prevTimestamp == null) {
            if (currentTimestamp != null) {
                callback.onExpired();
                return;
            }
        } else if (!prevTimestamp.equals(currentTimestamp)) {
            callback.onExpired();
            return;
        }
        // The local checks passed, so the server's last update date decides; a failed lookup is
        // treated as expired.
        DependenciesManager.get().getLibraryService().getLastDateLibraryUpdated(context, new NetworkCallback<String>() {
            public void onError(Exception e) {
                callback.onExpired();
            }

            public void onSuccess(String ret) {
                // The server value is saved before comparing, so later checks read it. Example:
                // entry "A", settings "A", server "B" leaves settings at "B" and reports expired.
                AppSettings.setLibraryTimestamp(ret);
                if (LibraryCacheObject.this.libraryTimestamp == null) {
                    if (ret != null) {
                        callback.onExpired();
                        return;
                    } else {
                        callback.onNotExpired();
                        return;
                    }
                } else if (!LibraryCacheObject.this.libraryTimestamp.equals(ret)) {
                    callback.onExpired();
                    return;
                } else {
                    callback.onNotExpired();
                    return;
                }
            }
        });
    }
}
