package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;
import com.zentevio.tracklist.ui.UserFavoritesActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

public class UserFavoritesPlayContext extends AbstractPlayContext {

    UserFavoritesPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(
            Context context) {
        return UserFavoritesActivity.createIntent(context, getContentId(), getContentName());
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.USER_FAVORITES;
    }

    @Override
    public String getContainerName(Context context) {
        // Without a content name there is nothing to put into the title, so callers get null
        // rather than a title with an empty argument.
        if (contentName == null) {
            return null;
        }
        return context.getString(R.string.user_favorites_title, contentName);
    }

    @Override
    public void getTrackList(final NetworkCallback<List<Track>> callback) {
        // Only the first page is fetched (offset 0, 40 items), so favorites after the 40th never
        // become part of this play context.
        DependenciesManager
                .get()
                .getServices()
                .getTaggingService()
                .getFavoriteTracks(RhapsodyApplication.getAppContext(), contentId, 0, 40, new NetworkCallback<ContentPage<Track>>() {
                    @Override
                    public void onSuccess(ContentPage<Track> data) {
                        callback.onSuccess(data.getItems());
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        return false;
    }

    @Override
    public boolean isAvailableOffline() {
        return false;
    }
}
