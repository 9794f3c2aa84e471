/*
 * Sends a follow or unfollow request for a profile through DataManager and reports the outcome to
 * a callback. On success the profile's metadata takes the following state the service returned; on
 * failure the error is logged and the profile is left alone. The returned Disposable is not passed
 * to the request and only gates the callback: once it is disposed, the profile is still updated
 * but done is not called.
 */
package com.zentevio.profile;

import android.app.Activity;
import android.util.Log;

import common.DataManager;
import common.LoadCallback;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Follows or unfollows a member for the signed-in member. On success the profile shows the new
 * state; the callback learns whether the change was made. Disposing the result drops the answer.
 */
public final class FollowActions {

    private static final String TAG = "FollowActions";

    private FollowActions() {
    }

    public static Disposable follow(Activity activity, Profile profile, Consumer<Boolean> done) {
        return setFollowing(profile, true, done);
    }

    public static Disposable unfollow(Activity activity, Profile profile, Consumer<Boolean> done) {
        return setFollowing(profile, false, done);
    }

    private static Disposable setFollowing(final Profile profile, final boolean follow, final Consumer<Boolean> done) {
        final Disposable answer = Disposable.empty();
        DataManager.getInstance().setFollowing(profile.getGuid(), follow, new LoadCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean following) {
                // Stores the service's answer rather than the requested value, so the profile
                // matches what the server reports.
                profile.profileMetadata.isFollowee = following;
                report(true);
            }

            @Override
            public void onFailure(Exception error) {
                Log.w(TAG, "follow state of " + profile.getGuid() + " not changed", error);
                report(false);
            }

            private void report(boolean changed) {
                if (answer.isDisposed()) {
                    return;
                }
                // An exception thrown by the callback is logged here and does not propagate into
                // DataManager's callback.
                try {
                    done.accept(changed);
                } catch (Throwable e) {
                    Log.w(TAG, "follow callback failed", e);
                }
            }
        });
        return answer;
    }
}
