package com.ixdavan.mmid.MobileSDK;

import android.os.Build;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class GnAndroidSdkInfo implements GnSdkInfo {

    /**
     * Returns the OS version
     */
    @Override
    public String getOS() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns a UID based on operating Hardware ID
     */
    @Override
    public String getUID() {
        String uID = null;
        try {
            //Get build SerialNumber
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            uID = (String) get.invoke(c, "ro.serialno");
        } catch (Exception ignored) {

        }

        if (uID == null) {
            uID = "null";
        }

        // Add salt to the UID
        uID += "nobody can guess me..!!";

        return md5(uID);

    }

    /**
     * Generates a MD5 hash for the given string
     *
     * @param data      A string
     * @return          MD5 hash for the given string
     */
    private String md5(String data) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(data.getBytes());
            byte[] dataMD5 = digest.digest();

            // Convert to hex
            int strMD5Length = dataMD5.length;
            // Two hex digits per byte, so the 16 digest bytes give 32 characters.
            StringBuilder dataMD5Hex = new StringBuilder(strMD5Length << 1);

            for (int i = 0; i < strMD5Length; i++) {
                // High nibble first and leading zeros kept, so byte 0x0a becomes "0a" rather than
                // "a".
                dataMD5Hex.append(Character.forDigit((dataMD5[i] & 0xf0) >> 4, 16));
                dataMD5Hex.append(Character.forDigit(dataMD5[i] & 0xf, 16));
            }

            return dataMD5Hex.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    public String getSDK() {
        return "Android SDK " + GNVersion.GNSDKVersion;
    }

    @Override
    public String getMFG() {
        return Build.MANUFACTURER;
    }
}
