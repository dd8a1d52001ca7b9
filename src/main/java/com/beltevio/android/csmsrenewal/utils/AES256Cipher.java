/*
 * Encrypts and decrypts strings with AES-CBC and PKCS7 padding, passing ciphertext as Base64 text.
 * The constructor builds the shared key once, and both static methods use that key and the same
 * IV, so getInstance() must run before either one is called.
 */
package com.beltevio.android.csmsrenewal.utils;

import android.os.Build;

import com.beltevio.android.csmsrenewal.constants.BaseConstants;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AES256Cipher {

    /**
     * volatile lets the double-checked locking in getInstance() hand other threads a fully built
     * instance.
     */
    private static volatile AES256Cipher INSTANCE = null;

    public static AES256Cipher getInstance() {
        if (INSTANCE == null) {
            synchronized (AES256Cipher.class) {
                if (INSTANCE == null)
                    INSTANCE = new AES256Cipher();
            }
        }
        return INSTANCE;
    }

    /**
     * Static, but only the constructor sets it, so it stays null until getInstance() first creates
     * the instance.
     */
    private static SecretKeySpec mSecretKeySpec;

    private AES256Cipher() {
        try {
            // Key is padded or truncated to 32 bytes (AES-256)
            byte[] key = new byte[32];
            byte[] temp = BaseConstants.AES_SECRET_KEY.getBytes("UTF-8");
            // Copies at most 32 bytes. A 20-byte key fills bytes 0-19 and leaves 20-31 zero, while
            // a 40-byte key keeps only its first 32.
            System.arraycopy(temp, 0, key, 0, temp.length > key.length ? key.length : temp.length);

            mSecretKeySpec = new SecretKeySpec(key, "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static String AES_Encode(String plainText) throws Exception {
        MPSLog.d("SECURITY", "AES_Encode");
        // CBC needs a 16-byte IV. substring throws StringIndexOutOfBoundsException if the constant
        // has fewer than 16 characters.
        String iv = BaseConstants.AES_IV.substring(0, 16);

        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
        c.init(Cipher.ENCRYPT_MODE, mSecretKeySpec, new IvParameterSpec(iv.getBytes()));

        byte[] encrypted = c.doFinal(plainText.getBytes("UTF-8"));
        String enStr = "";
        // java.util.Base64 exists only from API 26, so older devices use the Commons Codec
        // encoder. Both give standard Base64 with no line breaks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            enStr = new String(Base64.encodeBase64(encrypted));
        } else {
            enStr = java.util.Base64.getEncoder().encodeToString(encrypted);
        }

        return enStr;
    }

    public static String AES_Decode(String encodedText) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        String iv = BaseConstants.AES_IV.substring(0, 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");

        c.init(Cipher.DECRYPT_MODE, mSecretKeySpec, new IvParameterSpec(iv.getBytes("UTF-8")));
        byte[] byteStr = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            byteStr = Base64.decodeBase64(encodedText.getBytes("UTF-8"));
        } else
            byteStr = java.util.Base64.getDecoder().decode(encodedText.getBytes("UTF-8"));

        // Fails, usually with BadPaddingException, when the key or IV differs from the one used to
        // encrypt or the Base64 text was changed.
        byte[] decrypted = c.doFinal(byteStr);
        return new String(decrypted, "UTF-8");
    }

}
