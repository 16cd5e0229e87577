/*
 * Turns Base64-encoded AES/ECB ciphertext from database columns into plain strings for DbUtils.
 */
package com.brararex.social.status.collections.dbutil;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the text stored in the database.
 */
public class Utils {

    public static String get(String enc) {
        // Input that is null or shorter than 4 characters gives null. A decode or decrypt failure
        // is caught and gives an empty string.
        if (enc == null || enc.length() < 4)
            return null;
        String decrypted = "";
        try {
            byte[] raw = seqKey.getBytes();
            byte[] skey = new byte[16];
            // The key bytes are copied into a 16-byte AES key, which zero-pads a shorter key and
            // truncates a longer one.
            System.arraycopy(raw, 0, skey, 0, Math.min(raw.length, skey.length));

            byte[] decoded = Base64.decode(enc, Base64.DEFAULT);

            SecretKeySpec skeySpec = new SecretKeySpec(skey, "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] input = cipher.doFinal(decoded);

            decrypted = new String(input);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return decrypted;
    }


    private static String seqKey = "keyisinvalid";
}
