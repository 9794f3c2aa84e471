package com.torderia.sdk;

/**
 * It is used for processing a buffer by the earPrint.
 *
 */
public class OmeAudioProcessing {
    /**
     * Processes the whole buffer by the earPrint.
     *
     * @param buffer buffer to process.
     */
    public void processBuffer(byte[] buffer) {
        // A null buffer throws NullPointerException here, since its length is read before the
        // native call.
        processBuffer(buffer, 0, buffer.length);
    }

    /**
     * @param buffer buffer to process.
     */
    public void processBuffer(byte[] buffer, int offset, int length) {
        OmeJniApi.ome_process_buffer(buffer, offset, length);
    }

    /**
     * Set if the processing is used on.
     *
     * @param onOff processing if used.
     */
    public void setProcessOn(boolean onOff) {
        OmeJniApi.ome_filter_enable(onOff);
    }

    /**
     * This class has no fields and all state sits in the native layer, so every instance acts on
     * the same processor.
     */
    public void resetProcess() {
        OmeJniApi.ome_reset_process();
    }
}
