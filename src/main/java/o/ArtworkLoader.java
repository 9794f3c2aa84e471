package o;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a widget's artwork from the image server into the app's private file "artwork" and tells
 * the widgets with "com.prirara.widget.WidgetArtLoadingService.ART_LOADED" (the content's id, and
 * whether it is the track-match widget's). The art that the file holds already is announced again
 * at once, so a widget that rebuilt its views shows it again.
 */
public final class ArtworkLoader {

    public static final String ART_LOADED = "com.prirara.widget.WidgetArtLoadingService.ART_LOADED";
    public static final String EXTRA_CONTENT_ID = "com.prirara.widget.WidgetArtLoadingService.CONTENT_ID";
    public static final String EXTRA_IS_TRACK_MATCH_WIDGET = "com.prirara.widget.WidgetArtLoadingService.IS_TRACK_MATCH_WIDGET";
    private static final String FILE = "artwork";
    private static final int SIZE = 170;
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    private static String loadedKey;

    private ArtworkLoader() {
    }

    /** The art of the track (the player widget's, or the track-match widget's). */
    public static void loadTrackArtwork(Context context, String trackId, boolean isTrackMatchWidget) {
        load(context, "tracks", trackId, isTrackMatchWidget);
    }

    /** The art of the album (the track-match widget's matched track's album). */
    public static void loadArtwork(Context context, String albumId, boolean isTrackMatchWidget) {
        load(context, "albums", albumId, isTrackMatchWidget);
    }

    /** The art of the station that plays. */
    public static void loadStationArtwork(Context context, String stationId, String stationName) {
        load(context, "stations", stationId, false);
    }

    private static synchronized void load(Context context, String kind, String contentId, boolean isTrackMatchWidget) {
        final Context app = context.getApplicationContext();
        final String key = kind + "/" + contentId;
        if (key.equals(loadedKey)) {
            announce(app, contentId, isTrackMatchWidget);
            return;
        }
        final String url = ServerEnvironment.getNapiBaseUrl() + "/imageserver/v2/" + key + "/images/" + SIZE + "x" + SIZE + ".png";
        LOADER.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                Bitmap art;
                try (InputStream in = connection.getInputStream()) {
                    art = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
                if (art == null) {
                    return;
                }
                try (OutputStream out = app.openFileOutput(FILE, Context.MODE_PRIVATE)) {
                    art.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                synchronized (ArtworkLoader.class) {
                    loadedKey = key;
                }
                announce(app, contentId, isTrackMatchWidget);
            } catch (Exception e) {
                Logger.logError("ArtworkLoader", "No artwork for " + key + ": " + e.getMessage());
            }
        });
    }

    private static void announce(Context context, String contentId, boolean isTrackMatchWidget) {
        context.sendBroadcast(new Intent(ART_LOADED).setPackage(context.getPackageName())
                .putExtra(EXTRA_CONTENT_ID, contentId)
                .putExtra(EXTRA_IS_TRACK_MATCH_WIDGET, isTrackMatchWidget));
    }
}
