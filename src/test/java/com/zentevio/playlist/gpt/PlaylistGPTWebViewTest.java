/*
 * Covers the Playlist GPT choice in my playlists and the JavaScript bridge of the web page that
 * hosts it. Before each test a streaming member is signed in and the GPT address is stored in
 * AppSettings. That address is the rule server's base plus "/gpt/", and the web view is expected
 * to load it. One test follows the create row's dialog to the intent it starts. The other feeds
 * page-start events to the WebViewClient and then calls the bridge directly, so the bridge judges
 * each request by the last page that started.
 */
package com.zentevio.playlist.gpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.playlist.myplaylists.MyPlaylistsActivity;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import playlistitems.PlaylistItemView;

/**
 * Playlist GPT, for a streaming member with its page's address set: my playlists' create row offers
 * it and opens its page; the page gets the session's token only while it is on the GPT origin; a
 * playlist that it made opens and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistGPTWebViewTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The trailing slash lets page paths such as "make?mood=calm" be added straight onto it.
     */
    private String gptUrl;

    @Before
    public void signInAsAdaWithGpt() throws InterruptedException {
        PlaylistTestSetup.signInAsAdaStreaming();
        gptUrl = server.base() + "/gpt/";
        AppSettings.putString(PlaylistGptConfig.KEY_GPT_URL, gptUrl);
    }

    @Test
    public void theCreateRowOffersPlaylistGptAndOpensItsPage() throws InterruptedException {
        MyPlaylistsActivity activity = Robolectric.buildActivity(MyPlaylistsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The member's playlists load asynchronously, and firstRow stays null until they are in.
        ScreenText.waitFor(() -> firstRow(list) != null);
        firstRow(list).performClick();

        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("no choice of how to make the playlist", options);
        // Position 1 of the dialog's list must be the GPT choice, and the next line clicks that
        // same position.
        assertEquals(activity.getString(R.string.create_playlist_gpt), options.getListView().getAdapter().getItem(1));
        shadowOf(options).clickOnItem(1);
        // Robolectric records started intents without launching them, so the target class is read
        // from the intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistGPTWebView.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void thePageGetsTheTokenOnlyOnTheGptOriginAndAMadePlaylistOpens() {
        PlaylistGPTWebView activity = Robolectric.buildActivity(PlaylistGPTWebView.class).setup().get();
        WebView web = activity.findViewById(R.id.web);
        assertEquals(gptUrl, shadowOf(web).getLastLoadedUrl());
        // The page reaches the bridge under the name "JSBridge", and the test looks it up there to
        // call it as the page would.
        PlaylistGPTWebView.WebAppInterface bridge =
                (PlaylistGPTWebView.WebAppInterface) shadowOf(web).getJavascriptInterface("JSBridge");
        String tokenRequest = "{\"type\":\"token\",\"data\":{}}";

        // The page must be on the GPT origin for the bridge to hand out the token, so a page start
        // there comes first.
        shadowOf(web).getWebViewClient().onPageStarted(web, gptUrl + "make?mood=calm", null);
        String answer = bridge.postMessage(tokenRequest);
        assertEquals(AppSettings.getAuthToken(),
                JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("token").getAsString());
        // This rules out a pass where the token and the reply are both null or empty.
        assertTrue(AppSettings.getAuthToken() != null && !AppSettings.getAuthToken().isEmpty());

        // A page of another origin (a link followed inside the view) gets its own message back.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.invalid/gpt/", null);
        // Off that origin the bridge sends back the request text unchanged instead of a token.
        assertEquals(tokenRequest, bridge.postMessage(tokenRequest));

        // A "playlist" message whose ok is true and whose id is "mp.801" should start the playlist
        // screen and close the page.
        bridge.showMessageInNative("{\"type\":\"playlist\",\"data\":{\"ok\":true,\"id\":\"mp.801\",\"url\":\"\"}}");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("mp.801", opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
        assertTrue(activity.isFinishing());
    }

    /**
     * It returns null until the list has been laid out with more than one child and the first
     * child is a PlaylistItemView, so it can be polled.
     */
    private static PlaylistItemView firstRow(RecyclerView list) {
        PlaylistTestSetup.layOut(list);
        // The create row comes first once the member's playlists are in.
        return list.getChildCount() > 1 && list.getChildAt(0) instanceof PlaylistItemView ? (PlaylistItemView) list.getChildAt(0) : null;
    }

}
