/*
 * Holds an image that is created from a URL and adds a debug string.
 */
package com.ixdavan.mmid.MobileSDK;

import java.util.Arrays;

/** 
 * GNTwelveToneSMFMF represents a Twelve-Tone SMFMF image.
 *
 */
@SuppressWarnings("CheckStyle")
public class GNTwelveToneSMFMF extends GNImage {
    /*
     * Constructors
     */
    public GNTwelveToneSMFMF(String url) {
        super(url);
    }
    
    @Override
    public String toString() {
        String toString = "";
        try {
            // Lists the image's data, size, MIME type and URL, along with the superclass string,
            // class and hash.
            toString = "GNTwelveToneSmfmf [" +
                    "getData()=" + Arrays.toString(getData()) +
                    ", getSize()=" + getSize() +
                    ", getMimeType()=" + getMimeType() +
                    ", getUrl()=" + getUrl() +
                    ", toString()=" + super.toString() +
                    ", getClass()=" + getClass() +
                    ", hashCode()=" + hashCode() +
                    "]";
        }
        catch (Exception e) {
            // If any getter throws, every field is shown as null rather than letting the exception
            // escape toString.
            toString = "GNTwelveToneSmfmf [" +
                    "getData()=null" +
                    ", getSize()=null" +
                    ", getMimeType()=null" +
                    ", getUrl()=null" +
                    ", toString()=null" +
                    ", getClass()=null" +
                    ", hashCode()=null" +
                    "]";
        }
        
        return toString;
    }
}
