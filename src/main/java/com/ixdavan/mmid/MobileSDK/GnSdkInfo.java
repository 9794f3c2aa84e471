package com.ixdavan.mmid.MobileSDK;

/** What a query tells the webservices about the device and the SDK. */
interface GnSdkInfo {

    String getOS();

    String getUID();

    String getSDK();

    String getMFG();
}
