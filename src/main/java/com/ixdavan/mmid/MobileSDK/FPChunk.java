/*
 * Holds one fingerprint chunk of a bundle item: type and version as plain fields, size and bytes
 * behind getters. getFp returns the stored array itself.
 */
package com.ixdavan.mmid.MobileSDK;

/** A bundle item's fingerprint chunk. */
class FPChunk {

    final int chunkType;
    final int version;
    private final int size;
    private final byte[] fp;

    FPChunk(int chunkType, int version, int size, byte[] fp) {
        this.chunkType = chunkType;
        this.version = version;
        this.size = size;
        this.fp = fp;
    }

    int getSize() {
        return size;
    }

    byte[] getFp() {
        return fp;
    }
}
