/*
 * Holds paging counts that may arrive under either of two field names, and reads each count as the
 * larger of its pair.
 */
package com.torraria.service.network.types;

public class ResponseMetaData {

    private Query query = new Query();

    private int totalCount;
    private int returnedCount;

    private int returned;
    private int available;

    public static class Query {
        private int offset;
        private int limit;
        private String next;
    }

    /** How many items this answer holds. */
    public int getCurrentSetSize() {
        // For example, returned 0 and returnedCount 25 give 25.
        return Math.max(returned, returnedCount);
    }

    /**
     * For example, available 0 and totalCount 120 give 120.
     */
    public int getTotalItemsAvailable() {
        return Math.max(available, totalCount);
    }
}
