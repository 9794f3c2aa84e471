package com.ixdavan.mmid.MobileSDK;

/** What the local lookup's native matcher fills: per match, its cache index, position, duration and bit error rate. */
class GNLocalLookUp_MatchResultJNI {

    int[] indexArr;
    int[] matchLocArr;
    int[] matchDurationArr;
    float[] berArr;
}
