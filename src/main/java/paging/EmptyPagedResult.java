package paging;

import java.util.ArrayList;
import java.util.List;

/** A paged answer made on the device, from a list and the total it is a page of. */
public class EmptyPagedResult<T> extends ApiResponse<List<T>> {

    public EmptyPagedResult(List<T> items, int totalCount) {
        super(items == null ? new ArrayList<T>() : items, totalCount);
    }

    /** The answer with no items. */
    public static <T> EmptyPagedResult<T> empty() {
        return new EmptyPagedResult<>(new ArrayList<T>(), 0);
    }
}
