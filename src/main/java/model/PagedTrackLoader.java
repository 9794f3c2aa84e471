package model;

import androidx.annotation.NonNull;

import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Loads a paged track list page by page from startOffset: each page is emitted as it arrives, and
 * loading stops at the end of the list (an empty or short page, or the list's total count) or
 * once maxItems tracks have been emitted.
 */
public class PagedTrackLoader {

    private final PageDataSource dataSource;
    private final int pageSize;
    private final int maxItems;
    private final int startOffset;

    public PagedTrackLoader(PageDataSource dataSource, int pageSize, int maxItems, int startOffset) {
        this.dataSource = dataSource;
        this.pageSize = pageSize;
        this.maxItems = maxItems;
        this.startOffset = Math.max(0, startOffset);
    }

    @NonNull
    public Flowable<List<Track>> load() {
        return loadFrom(startOffset, 0);
    }

    private Flowable<List<Track>> loadFrom(int offset, int loaded) {
        int limit = Math.min(pageSize, maxItems - loaded);
        if (limit <= 0) {
            return Flowable.empty();
        }
        return dataSource.load(offset, limit).toFlowable().concatMap(response -> {
            List<Track> data = response.getData();
            List<Track> page = data == null ? new ArrayList<>() : new ArrayList<>(data);
            if (page.size() > limit) {
                page = new ArrayList<>(page.subList(0, limit));
            }
            int next = offset + page.size();
            int total = loaded + page.size();
            boolean more = page.size() == limit && total < maxItems
                    && (response.getTotalCount() <= 0 || next < response.getTotalCount());
            Flowable<List<Track>> current = Flowable.just(page);
            return more ? current.concatWith(loadFrom(next, total)) : current;
        });
    }
}
