/*
 * Drives PagedTrackLoader and ShuffledPagedTrackLoader with an in-memory ListSource that pages a
 * generated track list and records each request. The loaders emit pages or batches of tracks as a
 * reactive stream. The tests collect that stream with toList().blockingGet(), which returns at
 * once because each page is a Single.just. The checks cover request boundaries, counts, and
 * whether the shuffled loader emits each track exactly once.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.core.Single;
import kotlin.random.RandomKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import paging.ApiResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagedTrackLoaderTest {

    /** A paged list of n tracks, as the service pages them; records each request. */
    private static class ListSource implements PageDataSource {
        /**
         * The tracks are tra.0 to tra.(n-1), 60 seconds each, with track numbers 1 to n.
         */
        final List<Track> all = new ArrayList<>();
        final List<String> requests = new ArrayList<>();

        ListSource(int size) {
            for (int i = 0; i < size; i++) {
                all.add(new Track("tra." + i, "Track " + i, "alb.1", "Album", "art.1", "Artist", null,
                        60, 1, i + 1, null, null, 0, 0, null, null));
            }
        }

        @Override
        public Single<ApiResponse<List<Track>>> load(int offset, int limit) {
            // Each request is recorded as "offset+limit", for example "25+20".
            requests.add(offset + "+" + limit);
            // Clamping keeps an offset past the end from throwing: with 45 tracks, offset 40 and
            // limit 20 give the range 40 to 45.
            int from = Math.min(offset, all.size());
            int to = Math.min(offset + limit, all.size());
            // The slice is copied into a new list, and the total is always the full list size.
            return Single.just(new ApiResponse<>(new ArrayList<>(all.subList(from, to)), all.size()));
        }
    }

    private static List<String> ids(List<List<Track>> pages) {
        List<String> ids = new ArrayList<>();
        for (List<Track> page : pages) {
            for (Track track : page) {
                ids.add(track.getId());
            }
        }
        return ids;
    }

    @Test
    public void pagesFromTheOffsetUntilTheListOrTheLimitEnds() {
        ListSource source = new ListSource(45);
        // From offset 5 in 45 tracks, pages of 20 are requested at 5 and 25; 25+20 reaches the end
        // at 45, so no third request is made and 40 tracks come back, starting with tra.5.
        List<List<Track>> pages = new PagedTrackLoader(source, 20, 200, 5).load().toList().blockingGet();
        assertEquals(List.of("5+20", "25+20"), source.requests);
        assertEquals(40, ids(pages).size());
        assertEquals("tra.5", ids(pages).get(0));

        ListSource capped = new ListSource(45);
        // With a cap of 30, the second request shrinks to 10, so the pages hold exactly 30 tracks.
        pages = new PagedTrackLoader(capped, 20, 30, 0).load().toList().blockingGet();
        assertEquals(List.of("0+20", "20+10"), capped.requests);
        assertEquals(30, ids(pages).size());
    }

    @Test
    public void shuffleEmitsEveryTrackOnceInBatchesOfMixedPages() {
        ListSource source = new ListSource(100);
        // The seeded Random makes the shuffle order the same on every run.
        List<List<Track>> batches = new ShuffledPagedTrackLoader(source, true, 10, 10000, 4, 0,
                RandomKt.Random(42)).load().toList().blockingGet();
        // ten pages, four to a batch: 40, 40 and 20 tracks
        assertEquals(3, batches.size());
        assertEquals(40, batches.get(0).size());
        assertEquals(20, batches.get(2).size());
        Set<String> played = new HashSet<>(ids(batches));
        assertEquals(100, ids(batches).size());
        assertEquals(100, played.size());
        // The output order must differ from the source order, which shows the tracks were mixed.
        assertNotEquals(ids(List.of(source.all)), ids(batches));

        ListSource capped = new ListSource(95);
        // With a cap of 50 on 95 tracks, only tra.0 to tra.49 may appear: the cap applies to list
        // positions before the shuffle.
        List<String> limited = ids(new ShuffledPagedTrackLoader(capped, true, 10, 50, 4, 0, RandomKt.Random(1))
                .load().toList().blockingGet());
        assertEquals(50, limited.size());
        for (String id : limited) {
            // substring(4) drops the "tra." prefix to leave the number.
            assertEquals(true, Integer.parseInt(id.substring(4)) < 50);
        }
    }
}
