/*
 * Version string used for the SDK name and for the native library file name.
 */
package com.ixdavan.mmid.MobileSDK;

class GNVersion {
    public static final String GNSDKVersion = "3.3.3.15";
    public static final String GNLibraryVersion = "3.3.3.15";
}
