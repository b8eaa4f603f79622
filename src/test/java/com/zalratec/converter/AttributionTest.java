/*
 * Checks the signing and encryption helpers behind the attribution uploads, then drives the app
 * against a `MockWebServer` to see which uploads it sends. The app is pointed at the mock server
 * through a system property. `assertUpload` pulls each recorded request in order and checks its
 * path, `dataType` and signature header. The last test checks that `ESRetrofitUtil`'s cached
 * service is not handed out for another class or mode.
 */
package com.zalratec.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.VideoListActivity;
import com.zalratec.converter.common.UserDataCacheManager;
import com.zalratec.converter.util.ApiService;
import com.zalratec.converter.util.sb.AdCommonBizUtils;
import com.zalratec.converter.util.sb.ESRetrofitUtil;

import org.junit.After;
import org.junit.Test;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The rules the attribution uploads rest on: the md5 signature and the AES encoding of the ids. */
public class AttributionTest extends AppTestBase {

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        // Each digest byte becomes two lowercase hex characters, giving 32 characters in all.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", AdCommonBizUtils.md5(""));
        // the digest of "a" begins with byte 0x0c: the leading zero stays
        assertEquals("0cc175b9c0f1b6a831c399e269772661", AdCommonBizUtils.md5("a"));
    }

    @Test
    public void encodeIsOneLineAesEcbThatDecrypts() throws Exception {
        // A 16-byte key, the size AES-128 needs; `encode` takes the key Base64-encoded.
        byte[] key = "0123456789abcdef".getBytes();
        String base64Key = Base64.getEncoder().encodeToString(key);
        // The plaintext is a 32-character hex digest, the kind of value the uploads encrypt.
        String plain = AdCommonBizUtils.md5("863254010000000");
        String encoded = AdCommonBizUtils.encode(plain.getBytes(), base64Key);
        // 32 bytes pad to 48, which Base64 writes as 64 characters with no line breaks
        assertEquals(64, encoded.length());
        assertTrue(!encoded.contains("\n"));
        // Decrypting with the standard JCE AES/ECB/PKCS5Padding cipher shows that `encode`
        // produced exactly that format.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        assertEquals(plain, new String(cipher.doFinal(Base64.getDecoder().decode(encoded))));
    }

    @Test(expected = GeneralSecurityException.class)
    public void encodeRefusesAKeyOfTheWrongLength() throws Exception {
        // AES accepts only 16-, 24- or 32-byte keys, so a 12-byte key must make `encode` throw a
        // `GeneralSecurityException`.
        AdCommonBizUtils.encode("x".getBytes(), Base64.getEncoder().encodeToString(new byte[12]));
    }

    /**
     * Setting this system property to the mock server's URL makes the app send its uploads there.
     */
    private static final String HOST = "converter.oppo.host";
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        // Cleared so that later tests do not send uploads to a server that has been shut down.
        System.clearProperty(HOST);
        server.shutdown();
    }

    /**
     * First launch sends the active report, a launch on a later day the next-day report, a saved
     * result the register report; each once (a later launch and a second result send no more),
     * signed over its own body and timestamp.
     */
    @Test
    public void uploadsReachTheServerOnceEachSigned() throws Exception {
        // One queued reply for each of the three uploads the test expects.
        for (int i = 0; i < 3; i++) server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start();
        // Gives the device a fixed ANDROID_ID, so the uploads have an id to encode.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21e07b4d68");
        System.setProperty(HOST, server.url("/").toString());
        startApp();
        assertUpload(1);

        // Moving the recorded first-install day to an earlier day makes the next launch count as a
        // later day, which triggers the next-day report, `dataType` 4.
        UserDataCacheManager.getInstance().setFirstInstallDay("2000-01-01");
        addVideo(clip("sv", 320, 240, 2, true));
        MainActivity main = openToolGrid();
        assertUpload(4);

        // Two MUTE saves in a row: only the first may send the register report, `dataType` 2.
        for (int run = 0; run < 2; run++) {
            tapTool(main, "MUTE");
            tap(row(next(VideoListActivity.class).findViewById(R.id.rvVideoList), 0).findViewById(R.id.cardVideo));
            tap(latestDialog().findViewById(R.id.txtMute));
            saved();
            if (run == 0) assertUpload(2);
        }
        // No fourth request arrives within a second, and the server saw exactly three.
        assertEquals(null, server.takeRequest(1, TimeUnit.SECONDS));
        assertEquals(3, server.getRequestCount());
    }

    private void assertUpload(int dataType) throws Exception {
        // Waits up to 20 s, because the uploads run on background threads.
        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertTrue("no upload of type " + dataType, request != null);
        String body = request.getBody().readUtf8();
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        assertEquals("/uploadActiveData", request.getPath());
        assertEquals(dataType, json.get("dataType").getAsInt());
        String timestamp = request.getHeader("timestamp");
        // The timestamp header must equal the one inside the body, since the signature covers
        // both.
        assertEquals(json.get("timestamp").getAsString(), timestamp);
        // The expected signature is the lowercase hex MD5 of the raw body, then the timestamp,
        // then a fixed suffix.
        String sign = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest((body + timestamp + "YOUR_SIGN_SECRET").getBytes()));
        assertEquals(sign, request.getHeader("signature"));
    }

    /**
     * An empty interface that serves as a second service class.
     */
    interface Plain {
    }

    /** After an upload, a service asked for in another mode or of another class is built for it. */
    @Test
    public void cachedServiceServesOnlyItsOwnClassAndMode() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start();
        String host = server.url("/").toString();
        // First builds the signed variant of the service for the mock host.
        ESRetrofitUtil.getServiceOppo(ApiService.class, host, "sig", "1");
        ESRetrofitUtil.getService(ApiService.class).uploadActiveData(RequestBody.create(ESRetrofitUtil.MediaType_Json, "{}")).blockingFirst();
        // The plain-mode call must not carry a signature header, so it was not served by the
        // signed instance cached just before.
        assertNull(server.takeRequest(5, TimeUnit.SECONDS).getHeader("signature"));
        ESRetrofitUtil.getService(ApiService.class, host);
        // Assigning to `Plain` inserts a cast, so handing back the cached `ApiService` here would
        // throw a `ClassCastException`.
        Plain plain = ESRetrofitUtil.getService(Plain.class, host);
        assertTrue(plain != null);
    }
}
