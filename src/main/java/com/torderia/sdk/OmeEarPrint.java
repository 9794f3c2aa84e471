package com.torderia.sdk;

/**
 * Holds EarPrint parameters and blob and basic functions
 *
 */
public class OmeEarPrint {
    /**
     * EarPrint profile name
     */
    private String mProfileName;
    /**
     * EarPrint buffer
     */
    private byte[] mProfileBuffer;

    /**
     * Constructor. Need to be called by the implementor of {@link OmeEarPrintManager}
     *
     * @param profileName   earPrint name
     * @param profileBuffer earPrint blob
     */
    public OmeEarPrint(String profileName, byte[] profileBuffer) {
        this.mProfileName = profileName;
        // The buffer is kept as given, not copied, and getProfileBuffer hands back the same array,
        // so neither side should change it afterwards.
        this.mProfileBuffer = profileBuffer;
    }

    /**
     * Return the name of the EarPrint
     *
     * @return earPrint name
     */
    public String getProfileName() {
        return mProfileName;
    }

    /**
     * Return the buffer of the EarPrint.
     *
     * @return earPrint blob
     */
    public byte[] getProfileBuffer() {
        return mProfileBuffer;
    }
}
