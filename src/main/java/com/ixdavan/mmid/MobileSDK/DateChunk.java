package com.ixdavan.mmid.MobileSDK;

/** A bundle item's start or end date chunk (epoch milliseconds). */
class DateChunk {

    final int chunkType;
    final int version;
    private final int size;
    private final long time;

    DateChunk(int chunkType, int size, int version, long time) {
        this.chunkType = chunkType;
        this.size = size;
        this.version = version;
        this.time = time;
    }

    int getSize() {
        return size;
    }

    long getTime() {
        return time;
    }
}
