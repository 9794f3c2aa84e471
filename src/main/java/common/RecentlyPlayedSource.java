package common;

import com.zentevio.content.ContentItem;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.net.NetworkCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The member's recently played albums, playlists and stations from the service (newest first), as
 * last loaded; shared by every replay of the app, so a screen opened later shows them at once.
 */
public class RecentlyPlayedSource {

    private static volatile List<ContentItem> lastLoaded = Collections.emptyList();

    public List<ContentItem> getItems() {
        return new ArrayList<>(lastLoaded);
    }

    /** Asks the service for up to limit items, then runs onLoaded; a failed load keeps the list as it was. */
    public void load(int limit, Runnable onLoaded) {
        ServiceRegistry.getCachedProfileService().getRecentlyPlayed(limit, new NetworkCallback<List<ContentItem>>() {
            @Override
            public void onSuccess(List<ContentItem> items) {
                if (items != null) {
                    lastLoaded = new ArrayList<>(items);
                    onLoaded.run();
                }
            }

            @Override
            public void onError(Exception exc) {
            }
        });
    }
}
