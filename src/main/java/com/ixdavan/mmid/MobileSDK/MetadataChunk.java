/*
 * Holds one album metadata chunk as it was read: its type, version, size and XML text, all fixed
 * at construction, with type and version read directly and size and XML through getters.
 */
package com.ixdavan.mmid.MobileSDK;

/** A bundle item's album metadata chunk (XML). */
class MetadataChunk {

    final int chunkType;
    final int version;
    private final int size;
    private final String metadataXML;

    MetadataChunk(int chunkType, int version, int size, String metadataXML) {
        this.chunkType = chunkType;
        this.version = version;
        this.size = size;
        this.metadataXML = metadataXML;
    }

    int getSize() {
        return size;
    }

    String getMetadataXML() {
        return metadataXML;
    }
}
