/*
 * Play context for the play queue. getTrackList returns the queue's tracks synchronously, the
 * activity intent opens QueueActivity, and the container name is the queue menu label.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.activity.QueueActivity;

import java.util.List;

public class QueuePlayContext extends AbstractPlayContext {

    QueuePlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Type getType() {
        return Type.QUEUE;
    }

    @Override
    public void getTrackList(NetworkCallback<List<Track>> callback) {
        // No network request is made here, so onError is never called.
        callback.onSuccess(DependenciesManager.get().getQueue().getTracks());
    }

    @Override
    public Intent innerGetIntentForPlayContextActivity(Context callingContext) {
        return new Intent(callingContext, QueueActivity.class);
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(R.string.mainmenu_item_queue);
    }
}
