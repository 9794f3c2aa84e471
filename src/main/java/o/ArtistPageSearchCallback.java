/*
 * Turns the page of results from a search for an artist's name into one screen to open. onSuccess
 * takes the first Artist among the items and starts the launcher with that artist's page. With no
 * artist, a null result or null items, it starts the search screen for the name instead. Both
 * paths build their intent in launcherIntent and start it from the held context.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.SplashScreen;
import com.zentevio.activity.ArtistActivity;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;

import common.LoadCallback;
import common.PageResult;

/**
 * Ends the artist-page broadcast's name search: opens the first artist found, through the
 * launcher, or else the search for the name.
 */
public class ArtistPageSearchCallback extends LoadCallback<PageResult<ContentItem>> {

    private final BroadcastReceiver receiver;
    private final Context context;
    private final String artistName;

    public ArtistPageSearchCallback(BroadcastReceiver receiver, Context context, String artistName) {
        this.receiver = receiver;
        this.context = context;
        this.artistName = artistName;
    }

    /**
     * NEW_TASK lets startActivity run from a context that is not an activity. CLEAR_TOP closes
     * whatever sits above an existing launcher in that task.
     */
    private Intent launcherIntent(String screen) {
        Intent intent = new Intent(context, SplashScreen.class);
        intent.putExtra("rhapLauncher", screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onSuccess(PageResult<ContentItem> result) {
        Artist artist = null;
        // Only the first Artist counts, and other item types are skipped: items [album, artistA,
        // artistB] open artistA.
        if (result != null && result.getItems() != null) {
            for (ContentItem item : result.getItems()) {
                if (item instanceof Artist) {
                    artist = (Artist) item;
                    break;
                }
            }
        }
        Intent intent;
        if (artist != null) {
            intent = launcherIntent("rhapsody.activity.ArtistActivity");
            ArtistActivity.putArtistExtras(intent, artist.getId(), artist.getName(), false, false, null);
        } else {
            // Fallback when no artist was found: the name passed in becomes the search phrase.
            intent = launcherIntent("SearchActivity");
            intent.putExtra("key phrase", artistName);
            intent.putExtra("search_area", 0);
        }
        context.startActivity(intent);
    }
}
