/*
 * Gives list screens one-line registration with the app's LocalBroadcastManager. Each public
 * register method picks a fixed set of action strings and passes them, with the screen's task, to
 * the private register, which builds one IntentFilter and one TaskReceiver and registers them. The
 * returned receiver is the only handle the screen keeps, so it must pass that receiver to
 * unregister or unregisterReceivers when it goes. Only registerAlbumReceiver narrows delivery to
 * one content id; every other method runs its task for each broadcast of its actions.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registers the list screens' receivers for the app's own broadcasts (sent through the app's
 * LocalBroadcastManager): each register method takes the task to run when one of its actions
 * arrives and returns the receiver, which the screen hands back to unregister /
 * unregisterReceivers when it goes.
 */
public final class BroadcastRegistrar {

    /**
     * Filters match these strings exactly, so a sender must build its intent with the same
     * constant for a receiver here to fire.
     */
    public static final String ACTION_DOWNLOAD_STATUS_CHANGED = "com.prirara.download.DownloadManager.DownloadStatusChanged";
    public static final String ACTION_DOWNLOADS_REMOVED = "com.prirara.download.DownloadManager.DownloadsRemovedChanged";
    public static final String ACTION_OFFLINE_STATUS_CHANGED = "com.prirara.offline.offlinestatuschanged";
    public static final String ACTION_LIBRARY_CHANGED = "com.prirara.library.LIBRARY_CHANGED";
    public static final String ACTION_LIBRARY_SYNCED = "com.prirara.library.LIBRARY_SYNCED";
    public static final String ACTION_CONTENT_ADDED = "com.prirara.library.CONTENT_ADDED";
    public static final String ACTION_CONTENT_REMOVED = "com.prirara.library.CONTENT_REMOVED";
    public static final String ACTION_ALBUMS_ADDED = "com.prirara.library.ALBUMS_ADDED";
    public static final String ACTION_ALBUMS_REMOVED = "com.prirara.library.ALBUMS_REMOVED";
    public static final String ACTION_ARTISTS_ADDED = "com.prirara.library.ARTISTS_ADDED";
    public static final String ACTION_ARTISTS_REMOVED = "com.prirara.library.ARTISTS_REMOVED";
    public static final String ACTION_FAVORITES_ADDED = "com.prirara.library.FAVORITES_ADDED";
    public static final String ACTION_FAVORITES_REMOVED = "com.prirara.library.FAVORITES_REMOVED";
    public static final String ACTION_FOLLOW_CHANGED = "com.prirara.library.FOLLOW_CHANGED";
    public static final String ACTION_ALBUM_CHANGED = "com.prirara.library.ALBUM_CHANGED";
    public static final String ACTION_STATIONS_CACHED = "com.prirara.radio.STATIONS_CACHED";
    /** The content id extra of the library and download broadcasts. */
    public static final String EXTRA_CONTENT_ID = "contentId";

    /** A task that a receiver runs; the screens' callbacks implement it. */
    public interface ReceiverCallback extends Runnable {
    }

    /**
     * Only static helpers; no instances.
     */
    private BroadcastRegistrar() {
    }

    /** A receiver that runs the task for each of its actions (for one content id when given). */
    private static final class TaskReceiver extends BroadcastReceiver {
        /**
         * A plain Runnable never sees the intent, so a task registered for several actions cannot
         * tell which one arrived.
         */
        private final Runnable task;
        /**
         * Null means no narrowing: every broadcast of the receiver's actions runs the task.
         */
        private final String contentId;

        TaskReceiver(Runnable task, String contentId) {
            this.task = task;
            this.contentId = contentId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra gives null, which never equals a set contentId, so it
            // is skipped; with contentId "a1", an intent carrying "a1" runs the task, while one
            // carrying "a2" or no extra does not.
            if (contentId == null || contentId.equals(intent.getStringExtra(EXTRA_CONTENT_ID))) {
                task.run();
            }
        }
    }

    /**
     * One filter holds all the given actions, so one receiver answers any of them; with no actions
     * the filter matches nothing and the task never runs.
     */
    private static BroadcastReceiver register(Context context, Runnable task, String contentId, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new TaskReceiver(task, contentId);
        // The application context is used so that this call and unregister reach the same
        // process-wide manager, whichever screen's context each is handed.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
        // A new receiver is made on every call; the caller must keep this exact instance to
        // unregister it later.
        return receiver;
    }

    /** Any change of the downloads: a download's status, or downloads removed. */
    public static BroadcastReceiver register(Context context, Runnable task) {
        // Registers the same two actions as registerDownloadReceiver.
        return register(context, task, null, ACTION_DOWNLOAD_STATUS_CHANGED, ACTION_DOWNLOADS_REMOVED);
    }

    public static BroadcastReceiver registerDownloadStatusReceiver(Context context, Runnable task) {
        // Status changes only; removed downloads are not heard here.
        return register(context, task, null, ACTION_DOWNLOAD_STATUS_CHANGED);
    }

    public static BroadcastReceiver registerDownloadReceiver(Context context, Runnable task) {
        return register(context, task, null, ACTION_DOWNLOAD_STATUS_CHANGED, ACTION_DOWNLOADS_REMOVED);
    }

    public static BroadcastReceiver registerStatusReceiver(Context context, Runnable task) {
        return register(context, task, null, ACTION_DOWNLOAD_STATUS_CHANGED);
    }

    public static BroadcastReceiver registerNetworkReceiver(Context context, Runnable task) {
        // Runs the task for each offline status broadcast, whichever way the status went.
        return register(context, task, null, ACTION_OFFLINE_STATUS_CHANGED);
    }

    /** The list's content may have changed: the library, or going offline or online. */
    public static BroadcastReceiver registerRefreshReceiver(Context context, Runnable task) {
        return register(context, task, null, ACTION_LIBRARY_CHANGED, ACTION_OFFLINE_STATUS_CHANGED);
    }

    public static BroadcastReceiver registerLibraryReceiver(Context context, Runnable task) {
        return register(context, task, null, ACTION_LIBRARY_CHANGED);
    }

    public static BroadcastReceiver registerSyncReceiver(Context context, Runnable task) {
        return register(context, task, null, ACTION_LIBRARY_SYNCED);
    }

    public static BroadcastReceiver registerContentReceiver(Context context, Runnable task) {
        // Additions and removals run the same task.
        return register(context, task, null, ACTION_CONTENT_ADDED, ACTION_CONTENT_REMOVED);
    }

    public static BroadcastReceiver registerAddReceiver(Context context, Runnable task) {
        return register(context, task, null, ACTION_CONTENT_ADDED);
    }

    public static BroadcastReceiver registerDeleteReceiver(Context context, Runnable task) {
        return register(context, task, null, ACTION_CONTENT_REMOVED);
    }

    public static BroadcastReceiver registerAlbumsAdded(Context context, Runnable task) {
        return register(context, task, null, ACTION_ALBUMS_ADDED);
    }

    public static BroadcastReceiver registerAlbumsRemoved(Context context, Runnable task) {
        return register(context, task, null, ACTION_ALBUMS_REMOVED);
    }

    public static BroadcastReceiver registerArtistsAdded(Context context, Runnable task) {
        return register(context, task, null, ACTION_ARTISTS_ADDED);
    }

    public static BroadcastReceiver registerArtistsRemoved(Context context, Runnable task) {
        return register(context, task, null, ACTION_ARTISTS_REMOVED);
    }

    public static BroadcastReceiver registerFavoritesAdded(Context context, Runnable task) {
        return register(context, task, null, ACTION_FAVORITES_ADDED);
    }

    public static BroadcastReceiver registerFavoritesRemoved(Context context, Runnable task) {
        return register(context, task, null, ACTION_FAVORITES_REMOVED);
    }

    public static BroadcastReceiver registerFollowReceiver(Context context, Runnable task) {
        return register(context, task, null, ACTION_FOLLOW_CHANGED);
    }

    public static BroadcastReceiver registerCacheReceiver(Context context, Runnable task) {
        // Only the stations-cached action is heard.
        return register(context, task, null, ACTION_STATIONS_CACHED);
    }

    /** Changes of one album (its content id in the broadcast's extra). */
    public static BroadcastReceiver registerAlbumReceiver(Context context, String albumId, Runnable task) {
        // Both actions are narrowed to albumId, so a download status broadcast runs the task only
        // when its contentId extra equals albumId; a null albumId drops the narrowing and every
        // such broadcast runs it.
        return register(context, task, albumId, ACTION_ALBUM_CHANGED, ACTION_DOWNLOAD_STATUS_CHANGED);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        // A null receiver is skipped, so a screen may unregister fields it never filled.
        if (receiver != null) {
            // Goes through the application context, as register does, so it reaches the manager
            // the receiver was registered with.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
        }
    }

    public static void unregisterReceivers(Context context, BroadcastReceiver... receivers) {
        // Each element goes through unregister, so null entries are skipped; a call with no
        // receivers does nothing.
        for (BroadcastReceiver receiver : receivers) {
            unregister(context, receiver);
        }
    }
}
