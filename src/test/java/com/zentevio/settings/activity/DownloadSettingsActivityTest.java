package com.zentevio.settings.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.downloads.OfflineLibrary;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import downloads.DownloadPaths;
import stubs.server.StubServer;

/** The download settings' "Remove all downloads", confirmed, deletes the downloaded tracks. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsActivityTest {

    @Before
    public void startServer() throws Exception {
        DownloadsTestSetup.startSignedIn();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void removeAllConfirmedDeletesTheDownloads() throws Exception {
        DownloadsTestSetup.run((scope, c) -> DependenciesManager.get().getDownloader()
                .downloadTrack(DownloadsTestSetup.track("tra.301"), null, c));
        File audio = new File(DownloadPaths.getTrackFilePath("tra.301"));
        assertTrue(audio.length() > 0);
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        DownloadSettingsActivity activity = Robolectric.buildActivity(DownloadSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.settings_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        String removeAll = activity.getString(R.string.settings_remove_all_downloads_head);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.setting_title);
            if (title != null && removeAll.contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && audio.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertFalse(audio.exists());
        assertFalse(new OfflineLibrary().hasContent());
    }
}
