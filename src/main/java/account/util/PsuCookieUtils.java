/*
 * Builds and reads the psu/pmc session cookies. On the request side, a body checksum, the pms
 * checksum and an MD5 of psu are joined and RSA-encrypted with the account token to form pmc. On
 * the response side, Set-Cookie headers are split into name/value maps, and the pms value is
 * decrypted with the token and checked against the MD5 of psu. Both readers replace the
 * process-wide default CookieHandler with a new, empty CookieManager.
 */
package account.util;

import android.content.Context;
import android.text.TextUtils;

import app.account.sdk.core.error.AccountException;
import app.account.userinfo.Account2;
import app.device.FileHashUtils;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class PsuCookieUtils {

    /**
     * With decode set, the cookie text is URL-decoded first and kept unchanged if decoding fails.
     * The bytes then come from the platform default charset, whereas buildCookieForAccount uses
     * UTF-8 explicitly.
     */
    public static String buildCookieFromString(Context context, String rsaKey, String psu, String pms, String cookie, boolean decode) throws AccountException {
        if (decode) {
            try {
                cookie = URLDecoder.decode(cookie, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return buildCookieValue(context, rsaKey, psu, pms, cookie.getBytes());
    }

    /**
     * Throws when the account is null or lacks any of psu, token and pms. Because the getters
     * return null unless the account type is 1, accounts of any other type also throw.
     */
    public static String buildCookieForAccount(Context context, Account2 info, String cookie) throws AccountException {
        if (info == null) {
            throw new AccountException("account is null");
        }
        String psu = AccountFieldUtils.getPsu(info);
        String rsaKey = AccountFieldUtils.getToken(info);
        String pms = AccountFieldUtils.getPms(info);
        if (TextUtils.isEmpty(psu) || TextUtils.isEmpty(rsaKey) || TextUtils.isEmpty(pms)) {
            throw new AccountException("account is null");
        }
        return buildCookieValue(context, rsaKey, psu, pms, cookie.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Returns null rather than throwing when psu or pms is empty, or when encryption or
     * URL-encoding yields nothing. Checksum and MD5 failures throw instead.
     */
    public static String buildCookieValue(Context context, String rsaKey, String psu, String pms, byte[] cookie) throws AccountException {
        if (TextUtils.isEmpty(psu) || TextUtils.isEmpty(pms)) {
            return null;
        }
        long crc32 = Crc32Utils.crc32(cookie);
        if (crc32 < 0) {
            throw new AccountException("Unable to caculate crc32 checksum");
        }
        String fileMd5 = FileHashUtils.md5(psu);
        if (fileMd5 == null) {
            throw new AccountException("Calculate md5 failed");
        }
        long crc322 = Crc32Utils.crc32(pms.getBytes());
        if (crc322 < 0) {
            throw new AccountException("Unable to caculate crc32 checksum");
        }
        // Both checksums are unsigned 32-bit values, so their XOR stays in that range and prints
        // as a plain decimal. For example, a pms checksum of 5 and a body checksum of 3 give
        // "1|6|" followed by the MD5 of psu.
        String pmcValue = "1|" + ((crc322 ^ crc32) + "") + '|' + fileMd5;
        String encryptedPmc = RsaCrypto.rsaEncrypt(pmcValue, rsaKey);
        if (encryptedPmc == null) {
            return null;
        }
        try {
            // Encoded so that characters such as ; or = in psu or the cipher text cannot break the
            // cookie's separators.
            psu = URLEncoder.encode(psu, "utf-8");
            encryptedPmc = URLEncoder.encode(encryptedPmc, "utf-8");
        } catch (UnsupportedEncodingException e) {
            psu = null;
            encryptedPmc = null;
        }
        if (TextUtils.isEmpty(psu) || TextUtils.isEmpty(encryptedPmc)) {
            return null;
        }
        return "psu=" + psu + ";pmc=" + encryptedPmc;
    }

    /**
     * Later Set-Cookie headers overwrite earlier values for the same name. Returns null when
     * nothing was found, or when psu and pms are both present but fail verification. A map holding
     * only psf, or psu without pms, is returned unverified.
     */
    public static Map<String, String> extractSession(Headers headers, String token) {

        String psuValue;
        String pmsValue;
        String psfValue;
        Map<String, String> result = new HashMap<>();
        if (headers != null) {
            List<String> cookies = headers.values("Set-Cookie");
            if (cookies != null) {
                for (String cookie : cookies) {
                    if (!TextUtils.isEmpty(cookie)) {
                        Map<String, String> cookieMap = parseCookieString(cookie);
                        psuValue = cookieMap.get("psu");
                        pmsValue = cookieMap.get("pms");
                        psfValue = cookieMap.get("psf");
                        if (!TextUtils.isEmpty(psuValue)) {
                            result.put("psu", psuValue);
                        }
                        if (!TextUtils.isEmpty(pmsValue)) {
                            result.put("pms", pmsValue);
                        }
                        if (!TextUtils.isEmpty(psfValue)) {
                            result.put("psf", psfValue);
                        }
                    }
                }
            }
        }

        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        cookieManager.getCookieStore().removeAll();
        // psuValue now holds the pms cookie and pmsValue holds the psu cookie; the steps below
        // rely on this assignment.
        psuValue = result.get("pms");
        pmsValue = result.get("psu");
        psfValue = result.get("psf");

        if (psfValue != null) {
            try {
                psfValue = URLDecoder.decode(psfValue, "UTF-8");
                result.put("psf", psfValue);
            } catch (UnsupportedEncodingException e) {
            }
        }

        // Trace: the pms cookie is URL-decoded, decrypted with the token to text such as
        // "<md5>|12345", and split. If the MD5 matches the decoded psu cookie, servertime becomes
        // 12345 and psu is replaced by its decoded form.
        if ((result.get("psu") != null) && (result.get("pms") != null)) {
            String pms4Decode;
            try {
                pms4Decode = URLDecoder.decode(psuValue, "UTF-8");
            } catch (UnsupportedEncodingException e2) {
                return null;
            }

            String decodePms = RsaCrypto.rsaDecrypt(pms4Decode, token);
            if (decodePms == null) {
                return null;
            }

            String[] serverTimeAndPsu = splitAndVerify(decodePms, pmsValue);
            if (serverTimeAndPsu == null) {
                return null;
            }
            result.put("servertime", serverTimeAndPsu[1]);
            result.put("psu", serverTimeAndPsu[0]);
        } else if (result.size() == 0) {
            return null;
        }
        return result;
    }

    /**
     * Expects at least two |-separated parts. The first must equal the MD5 of the URL-decoded psu
     * and the second must be all digits. Returns the decoded psu and the digits, or null.
     */
    public static String[] splitAndVerify(String decodePms, String psu) {
        String psu4Decode;
        String[] params = decodePms.split("\\|");
        if (params == null || params.length < 2) {
            return null;
        }
        String signPsu = params[0];
        String distanceMs = params[1];
        try {
            psu4Decode = URLDecoder.decode(psu, "utf-8");
        } catch (Exception e) {
            return null;
        }
        if (TextUtils.isEmpty(psu4Decode)) {
            return null;
        }
        String md5Code = FileHashUtils.md5(psu4Decode);
        if (!signPsu.equals(md5Code) || !TextUtils.isDigitsOnly(distanceMs)) {
            return null;
        }
        return new String[]{psu4Decode, distanceMs};
    }

    /**
     * Splits on ; and then on =, keeping only pairs that give exactly two parts, so a value
     * containing = is dropped and keys keep any leading space. For example, "psu=abc; Path=/" maps
     * psu to abc and " Path" to /. Empty input or any exception gives an immutable empty map.
     */
    public static Map<String, String> parseCookieString(String cookieString) {
        String[] pairs;
        if (TextUtils.isEmpty(cookieString)) {
            return Collections.EMPTY_MAP;
        }
        try {
            pairs = cookieString.split(";");
            Map<String, String> result = new HashMap<String, String>();
            for (int i = 0; i < pairs.length; i++) {
                String pair = pairs[i];
                if (!TextUtils.isEmpty(pair)) {
                    String[] arrays = pair.split("=");
                    if (arrays != null && arrays.length == 2) {
                        result.put(arrays[0], arrays[1]);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            return Collections.EMPTY_MAP;
        }

    }

    /**
     * Collects only psf, URL-decoded, in a map. The result is null when there is no psf cookie or
     * decoding fails. The default CookieHandler is reset as in extractSession.
     */
    public static Map<String, String> parseSetCookies(Headers headers) {
        Map<String, String> map = new HashMap<String, String>();
        if (headers != null) {
            List<String> cookies = headers.values("Set-Cookie");

            if (cookies != null) {
                for (String cookie : cookies) {
                    if (!TextUtils.isEmpty(cookie)) {
                        Map<String, String> parsedCookies = parseCookieString(cookie);

                        String psfValue = parsedCookies.get("psf");
                         if (!TextUtils.isEmpty(psfValue)) {
                             map.put("psf", psfValue);
                         }
                    }
                }

            }
        }

        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        cookieManager.getCookieStore().removeAll();
        String psfValue = map.get("psf");
        if (psfValue != null) {
            try {
                psfValue = URLDecoder.decode(psfValue, "UTF-8");
                map.put("psf", psfValue);
            } catch (UnsupportedEncodingException e) {
                return null;
            }

            return map;
        }
        return null;
    }

}
