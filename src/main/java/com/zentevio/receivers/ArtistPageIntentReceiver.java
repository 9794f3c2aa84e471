/*
 * Handles a broadcast by reading an artist name from the "name" extra and starting an artist
 * search through the shared ContentManager, whose result goes to an ArtistPageSearchCallback built
 * with this receiver, the context and the name.
 */
package com.zentevio.receivers;

import android.content.Context;
import android.content.Intent;

import o.ArtistPageSearchCallback;
import o.BaseBroadcastReceiver;
import common.ContentManager;

public class ArtistPageIntentReceiver extends BaseBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String artistName = intent.getStringExtra("name");
        ContentManager.getInstance().searchArtists(context, artistName, 0, 20, true, new ArtistPageSearchCallback(this, context, artistName));
    }
}
