/*
 * Runs ContentManager's asynchronous loads against the server that StubServerRule starts for each
 * test. Each test builds an anonymous Result whose instance initializer starts the load with
 * itself as the callback. await then runs the main looper until onSuccess or onError marks it
 * done. The assertions depend on that server's fixed content, such as artist art.101 and station
 * sas.601. DataManagerTest and ProfileListsTest reuse Result and await.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentStation;
import com.zentevio.content.Track;
import com.zentevio.napi.NapiClient;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The content loads of the screens, fetched from the stub server and turned into the content model. */
@RunWith(RobolectricTestRunner.class)
public class ContentManagerTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Waits for the callback, running the main looper that it is delivered on. */
    static <T> Result<T> await(Result<T> result) throws InterruptedException {
        // The deadline is wall-clock time: ten seconds from the call, however many loop rounds
        // that takes.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            // Callbacks are posted to the main looper, which under Robolectric runs only when
            // idled, so without this step done would never turn true.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            // The short sleep gives background network threads time to deliver before the next
            // idle.
            Thread.sleep(10);
        }
        // On timeout the test fails here with "no answer", so callers never see a Result with
        // neither value nor error set.
        assertTrue("no answer", result.done);
        return result;
    }

    /**
     * Records whichever callback arrives first; done is volatile so the polling loop sees a write
     * made on another thread.
     */
    static class Result<T> extends LoadCallback<T> {
        volatile boolean done;
        T value;
        Exception error;

        @Override
        public void onSuccess(T result) {
            // The value is stored before the volatile done flag, so a reader that sees done also
            // sees the value.
            value = result;
            done = true;
        }

        @Override
        public void onError(Exception e) {
            error = e;
            done = true;
        }
    }

    @Test
    public void artistTopTracksArePagedTracksOfThatArtist() throws Exception {
        // The load starts inside the Result's construction, so the Result passed to await is the
        // very callback the load reports to.
        Result<PageResult<Track>> result = await(new Result<PageResult<Track>>() {
            {
                // Offset 0 with limit 2 asks for the first page of two tracks.
                ContentManager.getInstance().getArtistTopTracks("art.101", 0, 2, this);
            }
        });
        assertEquals(null, result.error);
        assertEquals(2, result.value.getCount());
        // The total is the artist's whole count, so it is at least the two items on this page.
        assertTrue(result.value.getTotalCount() >= 2);
        for (Track track : result.value.getItems()) {
            assertEquals("art.101", track.getArtistId());
            assertEquals("The Copper Kites", track.getArtistName());
            assertTrue(track.getDurationSeconds() > 0);
        }
    }

    @Test
    public void searchFindsContentOfSeveralKinds() throws Exception {
        Result<PageResult<ContentItem>> result = await(new Result<PageResult<ContentItem>>() {
            {
                ContentManager.getInstance().search(ApplicationProvider.getApplicationContext(), "copper", 0, 20, false, this);
            }
        });
        assertEquals(null, result.error);
        boolean album = false;
        boolean artist = false;
        for (ContentItem item : result.value.getItems()) {
            album |= item instanceof Album;
            // Only an Artist whose id is art.101 counts; any Album in the results is enough for
            // the other flag.
            artist |= item instanceof com.zentevio.content.Artist && "art.101".equals(item.getId());
        }
        assertTrue(album);
        assertTrue(artist);
    }

    @Test
    public void unknownStationIsAnErrorAndKnownOneLoads() throws Exception {
        Result<ContentStation> missing = await(new Result<ContentStation>() {
            {
                ContentManager.getInstance().loadStation("sas.999", this);
            }
        });
        assertNotNull(missing.error);
        // The cast requires the error to be a NapiException; any other type fails the test with a
        // ClassCastException instead of an assertion.
        assertEquals(404, ((NapiClient.NapiException) missing.error).status);

        Result<ContentStation> known = await(new Result<ContentStation>() {
            {
                ContentManager.getInstance().loadStation("sas.601", this);
            }
        });
        // The second load must succeed independently of the earlier failed one.
        assertEquals("Indie Rock Radio", known.value.getName());
        assertEquals("g.4", known.value.getGenreId());
    }

    @Test
    public void loadedTrackIsKeptForThePlayer() throws Exception {
        Result<Boolean> result = await(new Result<Boolean>() {
            {
                ContentManager.getInstance().loadTrack("tra.301", true, this);
            }
        });
        assertTrue(result.value);
        // Looking up "TRA.301" after loading "tra.301" passes, so getLoadedTrack must match ids
        // regardless of case.
        assertEquals("Lantern Street", ContentManager.getInstance().getLoadedTrack("TRA.301").getName());
        // tra.302 was never loaded, so no track is kept for it.
        assertFalse(ContentManager.getInstance().getLoadedTrack("tra.302") != null);
    }
}
