/*
 * Builds the parts of an "lce-auth-v1" request signature and helps attach headers to OkHttp
 * requests. A canonical request string is made from the HTTP method, an encoded path, a sorted
 * query string and sorted lowercase headers. That string is signed with HMAC-SHA256, keyed by a
 * value that getSigningKey derives with the same HMAC. The map from getHeaderParameters can feed
 * getCanonicalRequest, getSignedHeaders and addRequestHeader. The MD5-then-Base64 helpers produce
 * a Content-Md5 value. No state is kept, and every member is static.
 */
package com.zalratec.converter.util.sb;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;

import okio.Buffer;

public class HttpUtils {
	public static final String CONTENT_LENGTH = "Content-Length";
	public static final String CONTENT_MD5 = "Content-Md5";
    public static final String HOST = "Host";
    private static final String LCE_AUTH_V1 = "lce-auth-v1";
    /**
     * Written into the prefix as the plain number "60".
     */
    private static final Long EXPIRATIONE_PERIOD_IN_SECONDS = 60L;

    /**
     * Joins the parts with "/" into "prefix/signedHeaders/signature"; no part is checked or
     * encoded, so a null part shows up as the text "null".
     */
    public static String getAuthString(String authStringPrefix,
                                              String signedHeaders, String signature) {
        return new StringBuffer().append(authStringPrefix).append("/")
                .append(signedHeaders).append("/").append(signature).toString();
    }

    /**
     * Yields five "/"-separated fields: the version tag, a fixed literal, the key id, the
     * timestamp as given and the period, for example ".../k1/1700/60".
     */
    public static String getAuthStringPrefix(String accelerateKeyID,
                                                    String timeStamp) {
        return new StringBuffer().append(LCE_AUTH_V1).append("/")
                .append("YOUR_SECRET_KEY").append("/").append(accelerateKeyID)
                .append("/").append(timeStamp).append("/")
                .append(EXPIRATIONE_PERIOD_IN_SECONDS).toString();
    }

    /**
     * Lays out the method, canonical URI and canonical query, each followed by "\n", then the
     * canonical headers with no trailing newline. An empty or null uriStr or queryStr, or null
     * headers, leaves that part empty but keeps its newline, so GET with a path "a" that encodes
     * unchanged and nothing else gives "GET\n/a\n\n".
     */
    public static String getCanonicalRequest(String httpMethod, String uriStr,
                                                    String queryStr, SortedMap<String, String> headers) {
        StringBuffer canonicalRequest = new StringBuffer();
        StringBuffer canonicalURI = new StringBuffer();
        if (!TextUtils.isEmpty(uriStr)) {
            canonicalURI.append(getCanonicalURI(uriStr));
        }

        StringBuffer canonicalQueryString = new StringBuffer();
        if (!TextUtils.isEmpty(queryStr)) {
            canonicalQueryString.append(getCanonicalQueryString(queryStr));
        }

        StringBuffer canonicalHeaders = new StringBuffer();
        if (headers != null) {
            canonicalHeaders.append(getCanonicalHeaders(headers));
        }

        canonicalRequest.append(httpMethod).append("\n");
        canonicalRequest.append(canonicalURI.toString()).append("\n");
        canonicalRequest.append(canonicalQueryString.toString()).append("\n");
        canonicalRequest.append(canonicalHeaders.toString());

        return canonicalRequest.toString();
    }

    /**
     * A null path gives "/", and a leading "/" is added when it is missing, so "a/b" and "/a/b"
     * canonicalise alike.
     */
    public static String getCanonicalURI(String path) {
        if (path == null) {
            return "/";
        }

        if (path.startsWith("/")) {
            return normalizePath(path);
        } else {
            return "/" + normalizePath(path);
        }
    }

    public static String normalizePath(String value) {
        // Encodes the whole path, then turns every "%2F" in the result back into "/", so
        // separators stay literal while the rest stays encoded.
        return StringEncode.uriEncode(value).replace("%2F", "/");
    }

    /**
     * Accepts a bare query or a longer string, using only the text after the first "?". Pairs are
     * encoded, sorted by encoded key and joined with "&". Empty keys are dropped, and a repeated
     * key keeps only its last value because the TreeMap overwrites it. queryStr must not be null.
     */
    public static String getCanonicalQueryString(String queryStr) {
        if (queryStr.contains("?")) {
            queryStr = queryStr.substring(queryStr.indexOf("?") + 1,
                    queryStr.length());
        }
        if(queryStr.equals("")){
            return "";
        }
        String[] parametersStrings = queryStr.split("&");
        // A TreeMap orders keys with String.compareTo, by UTF-16 code unit, so uppercase keys sort
        // before lowercase ones.
        SortedMap<String, String> sortedMap = new TreeMap<>();
        if (parametersStrings != null && parametersStrings.length > 0) {
            for (int i = 0; i < parametersStrings.length; i++) {
                Log.i("HttpUtils", "parametersStrings[i]:" + parametersStrings[i]);
                // Everything after the first "=" becomes the value: "a=b=c" keeps "b=c". A pair
                // without "=" gets the encoding of "".
                String[] strings = parametersStrings[i].split("=", 2);
                Log.i("HttpUtils", "strings.length:" + strings.length);
                // Skips pairs with nothing before the "=", such as "=v", or the empty piece that
                // "a=1&&b=2" leaves between its two "&" signs.
                if (strings[0] == null || strings[0].equals("")) {
                    continue;
                }
                if (strings.length > 1) {
                    sortedMap.put(StringEncode.uriEncode(strings[0]), StringEncode.uriEncode(strings[1]));
                } else {
                    sortedMap.put(StringEncode.uriEncode(strings[0]), StringEncode.uriEncode(""));
                }
            }
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            String key =  entry.getKey();
            String value = entry.getValue();
            if (value != null) {
                sb.append(key + "=" + value + "&");
            }
        }
        // Removes the trailing "&", so "b=2&a=1" becomes "a=1&b=2". No pairs left gives "".
        if (sb.length() > 0) sb.deleteCharAt(sb.length()-1);
        Log.i("HttpUtils sb.toString()", sb.toString());
        return sb.toString();
    }

    /**
     * Host is always set, while Content-Length and Content-Md5 are added only when the length
     * parses to a nonzero number, so a request with no body signs just Host. A non-numeric or null
     * length throws NumberFormatException. The TreeMap keeps the key order Content-Length,
     * Content-Md5, Host.
     */
    public static SortedMap<String, String> getHeaderParameters(String hostStr,
                                                                String contentLneghtStr, String mdv5ContentStr) {
        SortedMap<String, String> headers = new TreeMap<String, String>();
            headers.put(HOST, (hostStr));
            if (Long.parseLong(contentLneghtStr) != 0L) {
                headers.put(CONTENT_LENGTH, (contentLneghtStr));
                headers.put(CONTENT_MD5, (mdv5ContentStr));
            }

        return headers;
    }

    /**
     * addHeader appends rather than replaces. Entries with a null or empty name are skipped, and a
     * null value is sent as "".
     */
    public static void addRequestHeader(Request.Builder http, SortedMap<String, String> sortedMap) {
        Iterator<Map.Entry<String, String>> iterator = sortedMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey() == null || entry.getKey().equals("")) {
                continue;
            }
            http.addHeader(entry.getKey(),
                    entry.getValue() != null ? entry.getValue() : "");
        }
    }

    /**
     * Returns the lowercased, encoded header names, sorted and joined by ";". For example, the map
     * from getHeaderParameters gives "content-length;content-md5;host" when the names encode
     * unchanged. An empty map gives "", and a null map throws.
     */
    public static String getSignedHeaders(SortedMap<String, String> headers) {
        StringBuffer canonicalHeaderBuffer = new StringBuffer();
        if (headers.isEmpty()) {
            return "";
        }

        List<String> canonicalHeaders = new LinkedList<String>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }

            String key = entry.getKey();

            //get header data
            String value = entry.getValue();


            canonicalHeaders.add(StringEncode.uriEncode(key.toLowerCase()));
        }

        // Sorting again is needed because the map orders the names in their original case, and
        // lowercasing can change their relative order.
        Collections.sort(canonicalHeaders);

        for (int i = 0; i < canonicalHeaders.size(); i++) {
            canonicalHeaderBuffer.append(canonicalHeaders.get(i));

            if (i != canonicalHeaders.size() - 1) {
                canonicalHeaderBuffer.append(";");
            }
        }

        return canonicalHeaderBuffer.toString();
    }

    /**
     * Produces one "name:value" entry per header, with the name lowercased and encoded and the
     * value trimmed and encoded. The entries are sorted and joined by "\n" with no trailing
     * newline, and a null value becomes an empty value.
     */
    public static String getCanonicalHeaders(SortedMap<String, String> headers) {
        StringBuffer canonicalHeaderBuffer = new StringBuffer();
        if (headers.isEmpty()) {
            return "";
        }

        List<String> canonicalHeaders = new LinkedList<String>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }

            String key = entry.getKey();

            //get header data
            String value = entry.getValue();

            if (value == null)
                value = "";

            canonicalHeaders.add(StringEncode.uriEncode(key.toLowerCase()) + ":"
                    + StringEncode.uriEncode(value.trim()));
        }

        // The sort compares whole "name:value" strings, so for names "x" and "x-a" the ':' is
        // compared with the '-'. Since '-' sorts before ':', "x-a:..." comes first.
        Collections.sort(canonicalHeaders);

        for (int i = 0; i < canonicalHeaders.size(); i++) {
            canonicalHeaderBuffer.append(canonicalHeaders.get(i));

            if (i != canonicalHeaders.size() - 1) {
                canonicalHeaderBuffer.append("\n");
            }
        }

        return canonicalHeaderBuffer.toString();
    }

    /**
     * Uses the key bytes as a raw HMAC-SHA256 key and returns the 32-byte MAC through
     * Hex.toHexString. An empty key makes SecretKeySpec throw IllegalArgumentException, which
     * passes to the caller.
     */
    public static String encodeHmacSHA256(byte[] content, byte[] key)
            throws Exception {
        SecretKey sk = new SecretKeySpec(key, "HmacSHA256");
        Mac mac = Mac.getInstance(sk.getAlgorithm());
        mac.init(sk);
        byte[] result = mac.doFinal(content);
        return Hex.toHexString(result);
    }

    /**
     * Computes an HMAC over authString keyed with accessref, converting both to bytes with the
     * platform default charset. Any failure, including a null argument, is caught and printed and
     * yields "".
     */
    public static String getSigningKey(String authString, String accessref)
    {
        String SigningKey = "";
        try
        {
            SigningKey = encodeHmacSHA256(authString.getBytes(), accessref.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SigningKey;
    }

    /**
     * Keys the HMAC with the bytes of the SigningKey text itself, so hex text from getSigningKey
     * acts as character bytes, not as decoded binary. A "" key from a failed getSigningKey makes
     * this fail too and return "".
     */
    public static String getSignature(String canonicalRequestStr, String SigningKey)
    {
        String signature = "";
        try {
            signature = encodeHmacSHA256(canonicalRequestStr.getBytes(), SigningKey.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * Hashes the default-charset bytes of the text with MD5 and Base64-encodes the 16-byte digest,
     * giving 24 characters that end in "==". The trim removes the newline that Base64.DEFAULT
     * appends. Any failure, including a null msg, returns null.
     */
    public static String get128MD5ToBase64(String msg) {
        String str = null;
        try {
            byte[] input = msg.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input);
            byte[] output = messageDigest.digest();
            byte[] encoded = Base64.encode(output, Base64.DEFAULT);
            str = new String(encoded).trim();
            return str;
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * Computes the same digest over a copy of the stream's bytes, leaving the stream unchanged.
     */
    public static String get128MD5ToBase64(ByteArrayOutputStream buffer) {
        String str = null;
        try {
            byte[] input = buffer.toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input);
            byte[] output = messageDigest.digest();
            byte[] encoded = Base64.encode(output, Base64.DEFAULT);
            str = new String(encoded).trim();
            return str;
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * readByteArray consumes the buffer, so the hashed bytes are no longer in it afterwards.
     */
    public static String get128MD5ToBase64(Buffer buffer) {
        String str = null;
        try {
            byte[] input = buffer.readByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input);
            byte[] output = messageDigest.digest();
            byte[] encoded = Base64.encode(output, Base64.DEFAULT);
            str = new String(encoded).trim();
            return str;
        } catch (Exception e) {
            return str;
        }
    }
}
