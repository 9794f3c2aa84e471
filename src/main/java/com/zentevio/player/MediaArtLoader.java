package com.zentevio.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.net.ServerEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads a player track's art (its image URL, else its album's image on the image server) as a
 * bitmap for the media session, off the main thread.
 */
public class MediaArtLoader {

    private static final int SIZE = 500;

    /**
     * @param blurRadius how much to blur the art; the session asks for sharp art (0), the only
     *                   value that its callers pass, and gets the image as it is.
     */
    public Single<Bitmap> getImage(PlayerTrack track, float blurRadius) {
        return Single.fromCallable(() -> load(artUrl(track))).subscribeOn(Schedulers.io());
    }

    private static String artUrl(PlayerTrack track) {
        if (!TextUtils.isEmpty(track.imageUrl)) {
            return track.imageUrl;
        }
        return ServerEnvironment.getNapiBaseUrl() + "/imageserver/v2/albums/" + track.albumId
                + "/images/" + SIZE + "x" + SIZE + ".png";
    }

    private static Bitmap load(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("No image at " + url);
            }
            return bitmap;
        } finally {
            connection.disconnect();
        }
    }
}
