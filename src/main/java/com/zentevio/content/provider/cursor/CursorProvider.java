/*
 * Chooses, from a request's type, an anonymous CursorProvider whose query builds an in-memory
 * MatrixCursor: one row holding the provider's schema version, or one row per queued track read
 * from the data manager's storage. Any other type yields a provider whose query returns null.
 * Callers get the provider from forRequest and then call query.
 */
package com.zentevio.content.provider.cursor;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.zentevio.content.Track;
import com.zentevio.content.provider.RhapsodyContentProvider;
import com.zentevio.content.provider.request.ProviderRequest;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Makes the cursor that answers a request, by its type: the provider's schema version, or the play
 * queue kept in the app's storage. A type it doesn't know gets no cursor.
 */
public abstract class CursorProvider {

    public static final String[] VERSION_COLUMNS = {"version"};
    /**
     * Column order must match the values added per row in the queue cursor; "_id" is the name
     * Android's cursor adapters expect for a row id.
     */
    public static final String[] QUEUE_COLUMNS = {"_id", "id", "name", "artist", "album", "duration"};

    public static CursorProvider forRequest(ProviderRequest request, Context context) {
        if (ProviderRequest.TYPE_VERSION.equals(request.getType())) {
            return new CursorProvider() {
                @Override
                public Cursor query(ProviderRequest request) {
                    MatrixCursor cursor = new MatrixCursor(VERSION_COLUMNS, 1);
                    cursor.addRow(new Object[]{RhapsodyContentProvider.getSchemaVersion()});
                    return cursor;
                }
            };
        }
        if (ProviderRequest.TYPE_QUEUE.equals(request.getType())) {
            return new CursorProvider() {
                @Override
                public Cursor query(ProviderRequest request) {
                    MatrixCursor cursor = new MatrixCursor(QUEUE_COLUMNS);
                    // Gives _id values 0, 1, 2 and so on in queue order, so a queue of three
                    // tracks yields rows 0 to 2; duration is in seconds.
                    int position = 0;
                    for (Track track : DependenciesManager.get().getDataManager().getStorage().getQueueTracks()) {
                        cursor.addRow(new Object[]{position++, track.getId(), track.getName(), track.getArtistName(),
                                track.getAlbumName(), track.getDurationSeconds()});
                    }
                    return cursor;
                }
            };
        }
        return new CursorProvider() {
            @Override
            public Cursor query(ProviderRequest request) {
                return null;
            }
        };
    }

    public abstract Cursor query(ProviderRequest request);
}
