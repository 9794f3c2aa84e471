/*
 * Tests the app's content provider through a ContentResolver that Robolectric routes to it under
 * the authority below. Tests fill the shared playback queue or write an image file at its download
 * path, then query paths such as queue, version and albums, or open image files. They check the
 * cursor columns, the file contents, and the null or FileNotFoundException answers. The calling
 * uid is faked through ShadowBinder and reset after each test, so one test's caller does not carry
 * into the next.
 */
package com.zentevio.content.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Process;

import com.zentevio.content.Track;
import com.zentevio.partner.PartnerSettings;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;

import downloads.DownloadPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/**
 * The content provider that a partner's (in-car) app reads: the play queue the player keeps, the
 * provider's schema version and the images kept on the device; refused callers and a switched-off
 * provider get nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RhapsodyContentProviderTest {

    /**
     * Every uri below is built from this authority, and the provider is registered under the same
     * value in setUp.
     */
    private static final String AUTHORITY = "com.prirara.torraria.provider";

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registers and creates the provider for each test, then takes the application's resolver,
        // which routes content uris with that authority to it.
        Robolectric.setupContentProvider(RhapsodyContentProvider.class, AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @After
    public void tearDown() {
        // Undoes any faked calling uid so that the next test runs as the app itself.
        ShadowBinder.reset();
    }

    private static Uri uri(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path);
    }

    private static Track track(String id, String name) {
        // Only the id and name vary: every track shares the album, the artist and the 180-second
        // duration that the queue assertions read back.
        return new Track(id, name, "alb.201", "Harbour", "art.101", "Ada", "g.1", 180, 1, 1, null, null, 0, 0, null, null);
    }

    @Test
    public void aPartnerReadsThePlayersQueueInOrder() {
        DependenciesManager.get().getPlaybackQueue()
                .setTracks(Arrays.asList(track("tra.1", "Low Tide"), track("tra.2", "High Water")));

        // The partner query parameter names the caller, and the cursor holds both queued tracks in
        // queue order.
        try (Cursor cursor = resolver.query(uri("queue?partner=car"), null, null, null, null)) {
            assertNotNull(cursor);
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("tra.1", cursor.getString(cursor.getColumnIndexOrThrow("id")));
            assertEquals("Low Tide", cursor.getString(cursor.getColumnIndexOrThrow("name")));
            assertEquals("Ada", cursor.getString(cursor.getColumnIndexOrThrow("artist")));
            assertEquals(180, cursor.getInt(cursor.getColumnIndexOrThrow("duration")));
            cursor.moveToNext();
            // The second row's _id is 1, consistent with a zero-based queue index.
            assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            assertEquals("High Water", cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        try (Cursor cursor = resolver.query(uri("version"), null, null, null, null)) {
            cursor.moveToFirst();
            // The version path answers a row whose first column equals the provider's schema
            // version.
            assertEquals(RhapsodyContentProvider.getSchemaVersion(), cursor.getInt(0));
        }
        // A path the provider does not serve answers null rather than an empty cursor.
        assertNull(resolver.query(uri("albums"), null, null, null, null));
    }

    @Test
    public void opensAKeptImageAndFindsNoOtherFile() throws Exception {
        File image = new File(DownloadPaths.getImagePath("img.7"));
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }

        // The three bytes written above can be read through the descriptor that the provider opens
        // for image/img.7.
        try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri("image/img.7"), "r");
             FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            assertEquals(3, in.available());
        }
        // A missing image and a non-file path both throw FileNotFoundException, and reaching fail
        // means one of them opened.
        for (String path : new String[]{"image/img.8", "queue"}) {
            try {
                resolver.openFileDescriptor(uri(path), "r");
                fail("opened " + path);
            } catch (FileNotFoundException expected) {
                // no such file
            }
        }
    }

    @Test
    public void anotherAppsCallerOrASwitchedOffProviderGetsNothing() {
        // A uid other than the app's own stands for another app, and the provider refuses it with
        // a null cursor.
        ShadowBinder.setCallingUid(Process.myUid() + 1);
        assertNull(resolver.query(uri("version"), null, null, null, null));

        ShadowBinder.reset();
        // With the app's own uid restored, the partner setting switches the provider off: queries
        // answer null and PartnerSettings reports it disabled.
        AppSettings.putBoolean(PartnerSettings.KEY_CONTENT_PROVIDER_DISABLED, true);
        assertNull(resolver.query(uri("version"), null, null, null, null));
        assertFalse(new PartnerSettings().isContentProviderEnabled());
    }
}
