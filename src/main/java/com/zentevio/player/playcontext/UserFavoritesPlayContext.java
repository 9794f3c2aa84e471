/*
 * Play context for a user's favorite tracks, keyed by the content id. It opens the favorites
 * activity for that id and titles the container with the content name. It wraps the tagging
 * service's callback-based favorites request in an RxJava Single that emits the tracks of the one
 * page it receives. It offers neither offline availability nor continued playback offline.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.UserFavoritesActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

public class UserFavoritesPlayContext extends AbstractPlayContext {

    UserFavoritesPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(
            Context context) {
        return UserFavoritesActivity.createIntentForGuid(context, getContentId());
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.USER_FAVORITES;
    }

    @Override
    public String getContainerName(Context context) {
        // With no content name there is nothing to put in the title, so null is returned instead
        // of formatting the string with a null argument.
        if (contentName == null) {
            return null;
        }
        return context.getString(R.string.user_favorites_title, contentName);
    }

    @Override
    public Single<List<Track>> getTrackList() {
        // Single.create defers the request until subscription, and each subscriber starts its own
        // request. Only one page is requested, and nothing here asks for later pages.
        return Single.create(emitter -> DependenciesManager
                .get()
                .getDataService()
                .getTaggingService()
                .getFavoriteTracks(RhapsodyApplication.getAppContext(), contentId, 0, 40, new NetworkCallback<ContentPage<Track>>() {
                    @Override
                    public void onSuccess(ContentPage<Track> data) {
                        emitter.onSuccess(data.getItems());
                    }

                    @Override
                    public void onError(Exception exception) {
                        // tryOnError drops an error that arrives after the Single was disposed,
                        // instead of sending it to the global RxJava error handler.
                        emitter.tryOnError(exception);
                    }
                }));
    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        return false;
    }

    public boolean isAvailableOffline() {
        return false;
    }
}
