/*
 * Serves read-only content to other apps through query and openFile. Both first require that the
 * partner settings enable the provider and that CallerChecker accepts the calling uid, and return
 * null otherwise. A ProviderRequest parsed from the URI then chooses a CursorProvider or
 * FileOpener to produce the result. Before that the request is logged, and a partner request also
 * sends a playback notice to PartnerManager. Queries that depend on the data store block for up to
 * four seconds until isReady succeeds.
 */
package com.zentevio.content.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;

import com.zentevio.RhapsodyApplication;
import com.zentevio.content.provider.cursor.CursorProvider;
import com.zentevio.content.provider.file.FileOpener;
import com.zentevio.content.provider.request.ProviderRequest;
import com.zentevio.partner.audi.PartnerManager;
import com.zentevio.util.Logger;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.FileNotFoundException;

public class RhapsodyContentProvider extends ContentProvider {

    private static final String logTag = "RhapsodyContentProvider";

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isCallerAllowed()) {
            return null;
        }
        ProviderRequest request = new ProviderRequest(uri);
        // Requests that need no database skip the wait. The rest return null if the store is still
        // unusable once the polling window has run out.
        if (!request.isDatabaseIndependent()) {
            waitUntilReady();
            if (!isReady()) {
                return null;
            }
        }
        logRequest(request);
        notifyPartner(request);
        return CursorProvider
                .forRequest(request, getContext())
                .query(request);
    }

    /**
     * Unlike query, file requests never wait for the data store to become ready.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!isCallerAllowed()) {
            return null;
        }
        ProviderRequest request = new ProviderRequest(uri);
        logRequest(request);
        notifyPartner(request);
        return FileOpener
                .forRequest(request)
                .open(request);
    }

    /**
     * Polls every 100 ms for up to four seconds until the data store can be queried.
     */
    public static void waitUntilReady() {
        // Counts down from 4000 in steps of 100, so there are at most 40 sleeps. The loop exits
        // early as soon as isReady returns true, and an interrupt ends only the current sleep.
        for (int remaining = 4000; !isReady() && remaining > 0; remaining -= 100) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // keep polling
            }
        }
    }

    public static boolean isReady() {
        boolean ready = false;
        try {
            Cursor cursor = DependenciesManager.get().getDataManager().getStorage().openCursor();
            try {
                // Any open cursor has a column count of zero or more, so readiness comes down to
                // openCursor succeeding. A thrown exception, or a null cursor failing on this
                // call, leaves ready false.
                if (cursor.getColumnCount() >= 0) {
                    ready = true;
                }
            } finally {
                // Closing in finally releases the probe cursor even if reading its column count
                // throws.
                cursor.close();
            }
        } catch (Exception e) {
            // not ready yet
        }
        return ready;
    }

    private boolean isCallerAllowed() {
        if (!DependenciesManager.get().getSettings().getPartnerSettings().isContentProviderEnabled()) {
            return false;
        }
        // Read during the incoming binder call, so it identifies the requesting app rather than
        // this process.
        int callingUid = Binder.getCallingUid();
        return CallerChecker.isAllowed(RhapsodyApplication.getInstance(), callingUid);
    }

    private void logRequest(ProviderRequest request) {
        Logger.d(logTag, "query uri " + request);
        Logger.d(logTag, "query type " + request.getType());
        Logger.d(logTag, "query group " + request.getGroup());
    }

    private void notifyPartner(ProviderRequest request) {
        if (request.isPartnerRequest()) {
            PartnerManager.getInstance(RhapsodyApplication.getInstance()).notifyPlayback();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    public static int getSchemaVersion() {
        return 2;
    }
}
