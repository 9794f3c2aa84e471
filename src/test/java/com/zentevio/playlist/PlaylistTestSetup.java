package com.zentevio.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.content.Playlist;
import com.zentevio.login.LoginManager;
import com.zentevio.napi.NapiClient;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.concurrent.atomic.AtomicReference;

import common.AppConfig;
import common.DataManager;
import common.LoadCallback;

/** What the playlist screens' tests share: Ada signed in as the app signs in, a playlist as the service has it, a list laid out. */
public final class PlaylistTestSetup {

    private PlaylistTestSetup() {
    }

    /** Signs Ada in as the app does (the session's member, not only the tokens). */
    public static void signInAsAda() throws InterruptedException {
        signIn("ada@example.org", "harbour-lantern-7");
    }

    /** Signs the member in as the app does. */
    public static void signIn(String username, String password) throws InterruptedException {
        AtomicReference<LoginManager.SigninCallback.SigninResult> result = new AtomicReference<>();
        DependenciesManager.get().getLoginManager().loginWithoutDialogs(ApplicationProvider.getApplicationContext(),
                username, password, null, true, (outcome, message) -> result.set(outcome));
        ScreenText.waitFor(() -> result.get() != null);
        assertEquals(LoginManager.SigninCallback.SigninResult.Ok, result.get());
        assertTrue(AppConfig.isSignedIn());
    }

    /** Signs Ada in with a plan that streams (the playlist screen with the follow button, Playlist GPT). */
    public static void signInAsAdaStreaming() throws InterruptedException {
        signInAsAda();
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.singletonList("canStreamOnMobile"));
    }

    /** The playlist as the service has it now (past the app's answer cache). */
    public static Playlist loadFromService(String id) throws InterruptedException {
        NapiClient.getInstance().clearCache();
        AtomicReference<Playlist> loaded = new AtomicReference<>();
        DataManager.getInstance().fetchPlaylistDetails(id, new LoadCallback<Playlist>() {
            @Override
            public void onSuccess(Playlist playlist) {
                loaded.set(playlist);
            }
        });
        ScreenText.waitFor(() -> loaded.get() != null);
        return loaded.get();
    }

    /** Lays the list out on a phone's screen, so that it places its rows. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The playlist rows that the list shows, laid out on a phone's screen. */
    public static java.util.List<playlistitems.PlaylistItemView> playlistRows(androidx.recyclerview.widget.RecyclerView list) {
        layOut(list);
        java.util.List<playlistitems.PlaylistItemView> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof playlistitems.PlaylistItemView) {
                rows.add((playlistitems.PlaylistItemView) list.getChildAt(i));
            }
        }
        return rows;
    }
}
