/*
 * Checks that the offline library reports content only when a track file in the downloads path
 * exists and holds bytes. A missing file and an empty file both count as nothing. The test
 * creates, fills and re-queries the same file.
 */
package com.zentevio.downloads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import appcontext.ContextHolder;
import downloads.DownloadPaths;

/** The start screen's offline check: only a downloaded track file in the media folder counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineLibraryTest {

    @Before
    public void setUp() {
        // Runs before each test so that the context holder has the Robolectric application before
        // the library or the download paths are used.
        ContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hasContentOnlyWithADownloadedTrackFile() throws IOException {
        OfflineLibrary library = new OfflineLibrary();
        assertFalse(library.hasContent());

        File track = new File(DownloadPaths.getTrackFilePath("tra.1001"));
        // mkdirs returns false when the folder already exists, so this assertion needs a file
        // system with no download folder yet.
        assertTrue(track.getParentFile().mkdirs());
        assertTrue(track.createNewFile());
        assertFalse("an empty file is no download", library.hasContent());

        // Three bytes are enough: any non-empty file turns the same library's answer from false to
        // true.
        try (FileOutputStream out = new FileOutputStream(track)) {
            out.write(new byte[] {1, 2, 3});
        }
        assertTrue(library.hasContent());
    }
}
