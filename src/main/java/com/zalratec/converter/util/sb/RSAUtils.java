/*
 * Encrypts a short byte array with an RSA public key that is given as Base64 text.
 */
package com.zalratec.converter.util.sb;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * publicKey is the Base64 of an X.509 public key, like ESRetrofitUtil's HS_PUBLIC_KEY. The
     * padding is named, because a bare "RSA" means no padding on Android.
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        // Malformed key text makes decode or generatePublic throw, and the exception leaves the
        // method as it is.
        byte[] keyBytes = android.util.Base64.decode(publicKey, android.util.Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding takes 11 bytes, so with a 2048-bit key the data may be at most 245
        // bytes; longer input makes doFinal throw.
        return cipher.doFinal(data);
    }
}
