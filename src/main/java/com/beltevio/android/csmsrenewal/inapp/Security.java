/*
 * Checks that purchase data was signed with the private half of the app's RSA key. verifyPurchase
 * rejects blank inputs and has generatePublicKey turn the Base64 X.509 key into a PublicKey. It
 * then verifies a SHA1withRSA signature over the data bytes. An undecodable key surfaces as
 * IOException, a bad signature as false, and a missing algorithm as an unchecked exception.
 */
package com.beltevio.android.csmsrenewal.inapp;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies a purchase's signature (SHA1withRSA) against the app's Base64 X.509 public key. With no
 * key, no data or no signature the purchase is refused.
 */
public class Security {
    private static final String TAG = "IABUtil/Security";

    /**
     * Returns true only when the decoded signature matches the data. Throws IOException when
     * generatePublicKey cannot decode the key.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // A null or empty value in any of the three arguments counts as missing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key = generatePublicKey(base64PublicKey);
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            // Base64.decode throws IllegalArgumentException on malformed input; the catch below
            // reports that as a failed check.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            // The platform provides this algorithm, so its absence is treated as unrecoverable
            // rather than as a failed check.
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException | IllegalArgumentException e) {
            Log.w(TAG, "Signature verification failed: " + e);
            return false;
        }
    }

    /**
     * Decodes the Base64 text and parses the bytes as an X.509 SubjectPublicKeyInfo RSA key.
     */
    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            throw new IOException("Invalid key specification: " + e);
        }
    }
}
