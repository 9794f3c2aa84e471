package com.zentevio.napi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.zentevio.content.Album;
import com.zentevio.net.ServerEnvironment;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;
import stubs.server.StubServer;

/** The client's cache: catalog answers outlive the server, the member's answers are fetched anew. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NapiClientTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void catalogAnswersAreCachedAndMemberAnswersAreNot() throws IOException {
        ContextHolder.init(ApplicationProvider.getApplicationContext());
        ServerEnvironment.setLocalServerUrl(StubServer.start(0));
        NapiClient client = NapiClient.getInstance();
        client.clearCache();

        List<Album> albums = client.albums(client.fetch("GET", "/albums/alb.201", null));
        assertEquals("Paper Harbour", albums.get(0).getName());
        assertEquals("art.101", albums.get(0).getArtistId());
        assertEquals(2021, albums.get(0).getReleaseYear());

        StubServer.stop();
        JsonElement cached = client.fetch("GET", "/albums/alb.201", null);
        assertEquals("Paper Harbour", client.albums(cached).get(0).getName());
        try {
            client.fetch("GET", "/me/library/tracks", null);
            fail("a member's answer came from the cache");
        } catch (IOException expected) {
            assertTrue(expected.getMessage() != null);
        }
    }
}
