package paging;

/** An answer of the service's paged calls: its data and how many items the whole list holds. */
public class ApiResponse<T> {

    private final T data;
    private final int totalCount;

    public ApiResponse(T data, int totalCount) {
        this.data = data;
        this.totalCount = totalCount;
    }

    public T getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
