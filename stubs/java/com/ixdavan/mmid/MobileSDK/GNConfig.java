// Stand-in for the Gracenote mobile SDK's configuration (the SDK's recognition service can't be had here):
// only what the app's track matching hands around.
package com.ixdavan.mmid.MobileSDK;

public class GNConfig {
}
