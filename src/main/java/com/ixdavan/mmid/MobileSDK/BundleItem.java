/*
 * Holds one parsed item of a lookup bundle: its id, version, revision and delete flag, its start
 * and end date chunks, and its lists of fingerprint and metadata chunks. The constructor keeps the
 * two lists it is given, and the getters hand out those same lists, so a change made through one
 * is seen by every holder of the item.
 */
package com.ixdavan.mmid.MobileSDK;

import java.util.ArrayList;

/** One item of a local lookup bundle: its id, revision, validity dates, fingerprints and metadata. */
class BundleItem {

    private final String id;
    /**
     * Package-private and read directly as a field; unlike the other fields it has no getter in
     * this class.
     */
    final int version;
    private final int revision;
    private final boolean delete;
    private final DateChunk startDate;
    private final DateChunk endDate;
    private final ArrayList<FPChunk> fpChunks;
    private final ArrayList<MetadataChunk> metadataChunks;

    BundleItem(String id, int version, int revision, boolean delete, DateChunk startDate, DateChunk endDate,
               ArrayList<FPChunk> fpChunks, ArrayList<MetadataChunk> metadataChunks) {
        this.id = id;
        this.version = version;
        this.revision = revision;
        this.delete = delete;
        this.startDate = startDate;
        this.endDate = endDate;
        this.fpChunks = fpChunks;
        this.metadataChunks = metadataChunks;
    }

    String getId() {
        return id;
    }

    int getRevision() {
        return revision;
    }

    boolean isDelete() {
        return delete;
    }

    DateChunk getStartDate() {
        return startDate;
    }

    DateChunk getEndDate() {
        return endDate;
    }

    ArrayList<FPChunk> getFpChunks() {
        return fpChunks;
    }

    ArrayList<MetadataChunk> getMetadataChunks() {
        return metadataChunks;
    }
}
