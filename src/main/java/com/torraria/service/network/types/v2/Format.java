package com.torraria.service.network.types.v2;

/**
 * Contains the format details to play content from the source
 */
public final class Format {

    public String name;
    public String type;
    public int bitrate;
    public int sampleRate;

    private int bitDepth;
    // Fallback field for the bit depth.
    @Deprecated private int sampleBits;

    // The correct bitDepth will be returned, regardless if the value comes from
    // sampleBits or bitDepth.
    public int getBitDepth() {
        if(bitDepth != 0)
            return bitDepth;

        return sampleBits;
    }

}
