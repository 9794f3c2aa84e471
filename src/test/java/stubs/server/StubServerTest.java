/*
 * Runs a single stub server for the whole class and checks its rules through real HTTP requests:
 * sign-in and token reuse, per-member playlist writes, catalog search and paging, and data-service
 * library writes keyed by a guid header. Each test builds requests with call (JSON or form body
 * plus an optional bearer token) or xml (an optional guid header only), and read turns every
 * response into a Reply of status and body. The static base URL links them, so startServer must
 * run before any request.
 */
package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stub server's own rules: credentials and tokens, writes kept per member, paging and errors. */
public class StubServerTest {

    /**
     * URL prefix returned by StubServer.start; every request path is appended to it, so it stays
     * null until startServer has run.
     */
    private static String base;

    @BeforeClass
    public static void startServer() {
        // Started once for the class, so all four tests hit the same server and any state it keeps
        // carries across them.
        base = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void signInChecksPasswordAndTokensGateTheMember() throws IOException {
        assertEquals(401, call("POST", "/oauth/token", null, "application/x-www-form-urlencoded",
                "username=ada@example.org&password=wrong&grant_type=password").status);
        assertEquals(401, call("GET", "/me", null, null, null).status);

        Map<String, Object> tokens = Json.parseObject(signIn("ada@example.org", "harbour-lantern-7").body);
        // The versioned /v2.2/me path accepts the same access token, and the member comes back
        // wrapped under "me".
        Map<String, Object> me = Json.parseObject(call("GET", "/v2.2/me", (String) tokens.get("access_token"), null, null).body);
        assertEquals("ada_listens", Store.map(me, "me").get("screenName"));

        String refresh = "grant_type=refresh_token&refresh_token=" + tokens.get("refresh_token");
        assertEquals(200, call("POST", "/oauth/access_token", null, "application/x-www-form-urlencoded", refresh).status);
        // The same refresh token is posted twice: 200 the first time, 401 the second, so a refresh
        // token works only once.
        assertEquals(401, call("POST", "/oauth/access_token", null, "application/x-www-form-urlencoded", refresh).status);

        String xml = call("POST", "/login.xml", null, "application/x-www-form-urlencoded",
                "username=ada@example.org&password=nope").body;
        assertTrue(xml.contains("<status>error</status>"));
        assertTrue(xml.contains("<errorMessage>invalid username and or password</errorMessage>"));
        String signedIn = call("POST", "/eremedy/login.xml", null, "application/x-www-form-urlencoded",
                "username=ada@example.org&password=harbour-lantern-7").body;
        assertTrue(signedIn.contains("<payable>false</payable>"));
        // (?s) lets . match across newlines, so replaceAll swaps the whole XML for the
        // sessionToken text; that token then passes as a bearer token.
        String session = signedIn.replaceAll("(?s).*<sessionToken>(.*)</sessionToken>.*", "$1");
        assertEquals(200, call("GET", "/me/following", session, null, null).status);
    }

    @Test
    public void playlistWritesStayWithTheirOwnerAndBadInputIsRefused() throws IOException {
        String ada = token("ada@example.org", "harbour-lantern-7");
        String ben = token("ben@example.org", "synth-walk-42");
        Reply created = call("POST", "/me/library/playlists", ada, "application/json",
                "{\"playlists\":{\"name\":\"Zz Secret\",\"privacy\":\"private\",\"tracks\":[{\"id\":\"tra.303\"}]}}");
        assertEquals(200, created.status);
        String id = (String) Store.list(Json.parseObject(created.body).get("playlists")).get(0).get("id");

        // With alpha_desc and limit=1, "Zz Secret" comes back first, showing that
        // include_private=true lists the new private playlist.
        String mine = call("GET", "/me/search/playlists?sort=alpha_desc&include_private=true&limit=1", ada, null, null).body;
        assertEquals("Zz Secret", Store.list(Json.parseObject(mine).get("playlists")).get(0).get("name"));
        // Another member gets 404, not 403, so someone else's playlist looks absent rather than
        // forbidden.
        assertEquals(404, call("GET", "/me/library/playlists/" + id, ben, null, null).status);
        assertEquals(404, call("PUT", "/me/library/playlists/" + id + "/tracks", ada, "application/json",
                "{\"tracks\":[{\"id\":\"tra.999\"}]}").status);
        // A name of only spaces is refused with 400.
        assertEquals(400, call("PUT", "/me/library/playlists/" + id, ada, "application/json",
                "{\"name\":\"  \"}").status);
        assertEquals(204, call("DELETE", "/me/library/playlists/" + id, ada, null, null).status);
        assertEquals(404, call("GET", "/me/library/playlists/" + id, ada, null, null).status);
    }

    @Test
    public void searchAndListsPageThroughTheCatalog() throws IOException {
        Map<String, Object> found = Json.parseObject(call("GET", "/search?q=ORBIT&type=track", null, null, null).body);
        List<Map<String, Object>> tracks = Store.list(Store.map(Store.map(found, "search"), "data").get("tracks"));
        assertEquals(1, tracks.size());
        assertEquals("tra.307", tracks.get(0).get("id"));
        assertEquals(400, call("GET", "/search?q=", null, null, null).status);

        // totalCount 6 with offset 5 leaves one album (6 - 5 = 1), even though limit asks for 2.
        // 6L is needed because assertEquals(Object, Object) matches only if the parsed number is a
        // Long.
        Map<String, Object> page = Json.parseObject(call("GET", "/albums/new?limit=2&offset=5", null, null, null).body);
        assertEquals(1, Store.list(page.get("albums")).size());
        assertEquals(6L, Store.map(page, "meta").get("totalCount"));
        assertEquals(400, call("GET", "/albums/new?limit=x", null, null, null).status);
        // One unknown id in a comma-separated list fails the whole request with 404.
        assertEquals(404, call("GET", "/albums/alb.201,alb.999", null, null, null).status);
    }

    @Test
    public void dataServiceLibraryWritesNeedTheMember() throws IOException {
        // Sent as the "guid" header, this picks the member for the data-service calls.
        String guid = "22222222-bbbb-4bbb-8bbb-000000000002";
        assertTrue(xml("/addAlbumToLibrary.xml?albumId=alb.201", null).contains("NOT_AUTHORIZED"));
        assertTrue(xml("/addAlbumToLibrary.xml?albumId=alb.201", guid).contains("<status>success</status>"));
        // totalCount counts the whole library (2), while the start=0&end=1 page holds alb.201 and
        // not alb.203.
        String albums = xml("/getAlbumsInLibraryMobile.xml?start=0&end=1", guid);
        assertTrue(albums.contains("<totalCount>2</totalCount>"));
        assertTrue(albums.contains("<id>alb.201</id>"));
        assertFalse(albums.contains("alb.203"));
        assertTrue(xml("/removeAlbumFromLibrary.xml?albumId=alb.202", guid).contains("<status>error</status>"));
    }

    // ---- helpers

    private static final class Reply {
        /**
         * Response status; a body for codes of 400 and above comes from the error stream.
         */
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /**
     * The form body is joined without URL encoding, so the @ in an address is sent as it is.
     */
    private static Reply signIn(String username, String password) throws IOException {
        return call("POST", "/oauth/token", null, "application/x-www-form-urlencoded",
                "username=" + username + "&password=" + password + "&grant_type=password");
    }

    private static String token(String username, String password) throws IOException {
        return (String) Json.parseObject(signIn(username, password).body).get("access_token");
    }

    /**
     * A plain GET with no Authorization header, so data-service calls are identified only by the
     * guid.
     */
    private static String xml(String path, String guid) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        if (guid != null) {
            connection.setRequestProperty("guid", guid);
        }
        return read(connection).body;
    }

    /**
     * Content-Type is set only when a body is sent, so type is ignored for bodiless requests. The
     * body is written before read asks for the response code.
     */
    private static Reply call(String method, String path, String token, String type, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return read(connection);
    }

    private static Reply read(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        // HttpURLConnection.getInputStream throws for error statuses, so these read the error
        // stream instead. It may be null, which leaves the body empty.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                stream.transferTo(bytes);
            }
        }
        return new Reply(status, bytes.toString(StandardCharsets.UTF_8));
    }
}
