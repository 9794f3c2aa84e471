/*
 * Holds card details in static fields shared by writers and readers in the same process, with each
 * getter handing a value out once and then resetting it. The card number is encrypted with AES
 * keys derived from the device's ANDROID_ID before it is stored, and its getter decrypts and
 * clears it; the other fields are kept as given. The cancelled flag follows the same read-once
 * pattern.
 */
package io.card.payment;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.tozny.crypto.android.AesCbcWithIntegrity;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class CardIOEncryptedCommunication {

    /**
     * Holds the ciphertext string from setCardNumberAndEncrypt, not the number itself; empty means
     * nothing is stored.
     */
    private static String cardNumber = "";
    private static int expMonth = 0;
    private static int expYear = 0;
    private static String cvv = "";
    private static String postalCode = "";
    private static boolean cancelled = false;

    public static void setCancelled() {
        cancelled = true;
    }

    /**
     * Returns the flag and resets it, so a second call without a new setCancelled returns false.
     */
    public static boolean getCancelledState() {
        boolean wasCancelled = cancelled;
        cancelled = false;
        return wasCancelled;
    }

    public static void setPostalCode(String code) {
        postalCode = code;
    }
    public static void setCVV(String code) {
        cvv = code;
    }

    /**
     * Read-once: the stored code is returned and the field reset, so a repeat call gets nothing
     * until setPostalCode runs again.
     */
    public static String getPostalCode() {
        String tempVal = postalCode;
        postalCode = "";
        return tempVal;
    }

    public static String getCVV() {
        String tempVal = cvv;
        cvv = "";
        return tempVal;
    }


    public static void setCardNumberAndEncrypt(Context context, String aCardNumber) {
        AesCbcWithIntegrity.SecretKeys keychain;
        try {
            // ANDROID_ID serves as both password and salt, so the getter can rebuild the same keys
            // on this device without keeping them anywhere.
            keychain = AesCbcWithIntegrity.generateKeyFromPassword(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        catch(GeneralSecurityException e){
            // On a key or encryption failure the method returns early and cardNumber keeps
            // whatever it held before.
            return; //no encrypted for u
        }

        AesCbcWithIntegrity.CipherTextIvMac tempState = null;
        try {
            tempState = AesCbcWithIntegrity.encrypt(aCardNumber, keychain);
        }
        catch (UnsupportedEncodingException e) {
            return; //no encrypted for u
        }
        catch (GeneralSecurityException e){
            return; //no encryptedfor u
        }

        // Ciphertext, IV and MAC are flattened into one string, which the CipherTextIvMac string
        // constructor parses back in the getter.
        cardNumber = tempState.toString();
    }



    public static String getCardNumberAndDecryptAndWipeMemory(Context context) {
        //Clears the stored card number after decrypting it
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }

        String temp = "";
        AesCbcWithIntegrity.SecretKeys keychain2;
        try {
            keychain2 = AesCbcWithIntegrity.generateKeyFromPassword(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (GeneralSecurityException e) {
            cardNumber = "0000000000000000000";
            cardNumber = "";
            return "";  //no encrypted for u
        }

        // If decryption throws, both exceptions are swallowed and temp stays empty, yet the stored
        // value is still cleared below, so a failed read also discards the card number.
        AesCbcWithIntegrity.CipherTextIvMac tempState = new AesCbcWithIntegrity.CipherTextIvMac(cardNumber);
        try {
            temp = AesCbcWithIntegrity.decryptString(tempState, keychain2);
        } catch (UnsupportedEncodingException e) {
        } catch (GeneralSecurityException e) {
        }

        try {
            AesCbcWithIntegrity.generateKey();
        } catch (GeneralSecurityException e) {
        }

        //Fill card number and erase it
        cardNumber = "0000000000000000000";
        cardNumber = "";

        return temp;
    }

    /**
     * Month and year are stored as given; each getter below returns its value once and then resets
     * it to 0.
     */
    public static void setexpDateAndEncrypt(int month, int year) {
        expMonth = month;
        expYear = year;
    }

    public static int getExpMonthAndDecrypt() {
        int tempVal = expMonth;
        expMonth = 0;
        return tempVal;
    }

    public static int getExpYearAndDecrypt() {
        int tempVal = expYear;
        expYear = 0;
        return tempVal;
    }


}
