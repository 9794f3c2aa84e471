package com.zentevio.mymusic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.torraria.service.network.NetworkManager;
import com.zentevio.napi.UserProfileRepository;
import com.zentevio.util.UserProfileSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library tab's transfer card: shown while the subscription allows a transfer, hidden once the
 * member turns transfers to automatic (the card's hide dialog), and the choice is stored.
 * Runs against the server replacement (its account's subscription is active).
 */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryViewModelTest {

    @Before
    public void signIn() throws Exception {
        com.zentevio.downloads.DownloadsTestSetup.startSignedIn();
    }

    @After
    public void stopServer() {
        stubs.server.StubServer.stop();
    }

    @Test
    public void hidingTheTransferCardIsStored() throws Exception {
        MyMusicSettings settings = new MyMusicSettings();
        // The member's profile from the server replacement (the app's shared repository was made at start, for the real server).
        UserProfileRepository profiles = new UserProfileRepository(ApplicationProvider.getApplicationContext(),
                NetworkManager.getInstance().getUserProfileService(), new UserProfileSettings(new Gson()));
        MyLibraryViewModel viewModel = new MyLibraryViewModel(profiles, settings);
        viewModel.getViewState().observeForever(state -> { });
        for (int i = 0; i < 200 && viewModel.getViewState().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(viewModel.getViewState().getValue().getTransferEligibilityStatus().getEnabled());

        viewModel.toggleTransferSetting();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewModel.getViewState().getValue().getTransferEligibilityStatus().getEnabled());
        assertTrue(new MyMusicSettings().isAutoTransferEnabled());
    }
}
