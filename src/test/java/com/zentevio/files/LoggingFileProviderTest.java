package com.zentevio.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

/**
 * The log file that the settings screen mails goes out through the app's file provider: the
 * provider hands out a content uri for it and answers the uri's queries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggingFileProviderTest {

    private static final String AUTHORITY = "com.prirara.torraria.fileprovider";

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void sharesTheLogFileOnExternalStorage() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "MelodiaLogs.txt");
        log.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(log)) {
            out.write("log header\n");
        }

        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, log);
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());

        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertNotNull(cursor);
            assertTrue(cursor.moveToFirst());
            assertEquals("MelodiaLogs.txt", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(11L, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        // Files outside the shared paths (here the app's private files) get no uri. FileProvider
        // keeps its paths per authority for the whole process, so this runs in the same test.
        try {
            FileProvider.getUriForFile(context, AUTHORITY, new File(context.getFilesDir(), "private.txt"));
            fail("a private file was shared");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }
}
