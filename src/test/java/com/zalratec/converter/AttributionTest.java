package com.zalratec.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalratec.converter.util.sb.AdCommonBizUtils;

import org.junit.Test;

import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The rules the attribution uploads rest on: the md5 signature and the AES encoding of the ids. */
public class AttributionTest extends AppTestBase {

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", AdCommonBizUtils.md5(""));
        // the digest of "a" begins with byte 0x0c: the leading zero stays
        assertEquals("0cc175b9c0f1b6a831c399e269772661", AdCommonBizUtils.md5("a"));
    }

    @Test
    public void encodeIsOneLineAesEcbThatDecrypts() throws Exception {
        byte[] key = "0123456789abcdef".getBytes();
        String base64Key = Base64.getEncoder().encodeToString(key);
        String plain = AdCommonBizUtils.md5("863254010000000");
        String encoded = AdCommonBizUtils.encode(plain.getBytes(), base64Key);
        // 32 bytes pad to 48, which Base64 writes as 64 characters with no line breaks
        assertEquals(64, encoded.length());
        assertTrue(!encoded.contains("\n"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        assertEquals(plain, new String(cipher.doFinal(Base64.getDecoder().decode(encoded))));
    }

    @Test(expected = GeneralSecurityException.class)
    public void encodeRefusesAKeyOfTheWrongLength() throws Exception {
        AdCommonBizUtils.encode("x".getBytes(), Base64.getEncoder().encodeToString(new byte[12]));
    }
}
