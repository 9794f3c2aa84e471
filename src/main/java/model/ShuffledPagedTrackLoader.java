/*
 * Produces track lists for playback as a stream. In shuffle mode, load() fetches page 0 first to
 * learn the list's size, builds the remaining page offsets, shuffles them with the injected random
 * source, groups them into batches and concatenates one Flowable per batch, so a batch is
 * subscribed only after the one before it completes.
 */
package model;

import androidx.annotation.NonNull;

import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import kotlin.random.Random;

/**
 * Loads a paged track list for playback. Without shuffle it is a PagedTrackLoader from
 * startIndex. With shuffle, the whole list (up to maxItems) is played in random order without
 * loading it all first: the pages are taken in random order, pagesPerBatch pages at a time, and
 * each batch's tracks are emitted mixed.
 */
public class ShuffledPagedTrackLoader {

    private final PageDataSource dataSource;
    private final boolean shuffle;
    private final int pageSize;
    private final int maxItems;
    private final int pagesPerBatch;
    private final int startIndex;
    private final Random random;

    public ShuffledPagedTrackLoader(PageDataSource dataSource, boolean shuffle, int pageSize, int maxItems,
            int pagesPerBatch, int startIndex, Random random) {
        this.dataSource = dataSource;
        this.shuffle = shuffle;
        this.pageSize = pageSize;
        this.maxItems = maxItems;
        // Clamped to one so the batch bounds in load() stay valid; zero would make the first
        // batch's subList end at -1.
        this.pagesPerBatch = Math.max(1, pagesPerBatch);
        this.startIndex = startIndex;
        this.random = random;
    }

    @NonNull
    public Flowable<List<Track>> load() {
        if (!shuffle) {
            return new PagedTrackLoader(dataSource, pageSize, maxItems, startIndex).load();
        }
        // The first page tells the list's size; it joins the first batch.
        return dataSource.load(0, pageSize).toFlowable().concatMap(first -> {
            List<Track> firstTracks = first.getData() == null ? new ArrayList<>() : first.getData();
            // The larger of the reported total and the first page's size, so a zero or missing
            // total still keeps page 0, capped by maxItems; total 250, first page 100, maxItems
            // 200 gives 200.
            int total = Math.min(Math.max(first.getTotalCount(), firstTracks.size()), maxItems);
            List<Integer> offsets = new ArrayList<>();
            // Offsets start at pageSize because page 0 is already loaded; with pageSize 100 and
            // total 250 they are 100 and 200.
            for (int offset = pageSize; offset < total; offset += pageSize) {
                offsets.add(offset);
            }
            shuffle(offsets);
            List<Flowable<List<Track>>> batches = new ArrayList<>();
            // Trims page 0 to total in case maxItems is smaller than one page.
            List<Track> firstBatch = new ArrayList<>(firstTracks.subList(0, Math.min(firstTracks.size(), total)));
            // The first batch already holds page 0, so it takes one offset fewer; with
            // pagesPerBatch 3 and offsets [200, 100] it takes both and the loop adds no further
            // batch.
            int index = Math.min(pagesPerBatch - 1, offsets.size());
            batches.add(loadBatch(firstBatch, offsets.subList(0, index), total));
            while (index < offsets.size()) {
                int end = Math.min(index + pagesPerBatch, offsets.size());
                batches.add(loadBatch(new ArrayList<>(), offsets.subList(index, end), total));
                index = end;
            }
            return Flowable.concat(batches);
        });
    }

    private Flowable<List<Track>> loadBatch(List<Track> initial, List<Integer> offsets, int total) {
        List<Single<List<Track>>> pages = new ArrayList<>();
        for (int offset : new ArrayList<>(offsets)) {
            // The last page asks only for what remains below total: offset 200, total 250 and
            // pageSize 100 ask for 50.
            int limit = Math.min(pageSize, total - offset);
            pages.add(dataSource.load(offset, limit).map(response ->
                    response.getData() == null ? new ArrayList<Track>() : response.getData()));
        }
        // A batch's pages are fetched one after another, then merged with initial and shuffled as
        // one list, so tracks mix across the pages of a batch but not across batches.
        return Single.concat(pages).toList().map(loaded -> {
            List<Track> batch = new ArrayList<>(initial);
            for (List<Track> page : loaded) {
                batch.addAll(page);
            }
            shuffle(batch);
            return batch;
        }).toFlowable();
    }

    /**
     * In-place Fisher–Yates shuffle driven by the injected Random, so a seeded Random gives a
     * repeatable order.
     */
    private <T> void shuffle(List<T> list) {
        for (int i = list.size() - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            T item = list.get(i);
            list.set(i, list.get(j));
            list.set(j, item);
        }
    }
}
