/*
 * Resolves a link string against a referring URL, and pulls the scheme, host and port out of URLs.
 * resolveUrl is the entry point. It leaves links starting with http alone; otherwise it builds a
 * full URL from the referrer, using extractScheme, extractHost and parsePort for root-relative
 * paths, or cutting the referrer at its last slash for relative ones. Parsing goes through
 * java.net.URI where it can, with string fallbacks and defaults when parsing fails.
 */
package app.url;

import android.text.TextUtils;

import java.net.URI;

public class UrlUtils {

    public static final String resolveUrl(String referUrl, String url) {
        if (!TextUtils.isEmpty(referUrl) && !TextUtils.isEmpty(url)) {
            // When either argument is empty, or the url already starts with "http", it is returned
            // unchanged.
            if (!url.startsWith("http")) {
                if (url.startsWith("//")) {
                    // A protocol-relative link always gets http, whatever the referrer's scheme.
                    url = "http:" + url;
                } else if (url.startsWith("/")) {
                    String host = extractHost(referUrl);
                    int port = parsePort(referUrl);
                    if (port > 0) {
                        host = host + ":" + port;
                    }
                    url = extractScheme(referUrl) + "://" + host + url;
                } else {
                    // The query is cut first so that a slash inside it is not taken as the end of
                    // the directory. For a referrer path of /x/page.html?k=v, "b.png" resolves to
                    // /x/b.png on the same host. With no slash past index 0, the url stays
                    // unchanged.
                    int qstart = referUrl.indexOf("?");
                    if (qstart > 0) {
                        referUrl = referUrl.substring(0, qstart);
                    }
                    int rslash = referUrl.lastIndexOf("/");
                    if (rslash > 0) {
                        url = referUrl.substring(0, rslash + 1) + url;
                    }
                }

            }
        }
        return url;
    }

    public static final String extractScheme(final String rawUrl) {
        if (!TextUtils.isEmpty(rawUrl)) {
            try {
                return new URI(rawUrl).getScheme();
            } catch (Exception e) {
            }
        }
        // Falls back to "http" when the input is empty or URI parsing throws.
        return "http";
    }

    public static int parsePort(String referUrl) {
        if (!TextUtils.isEmpty(referUrl)) {
            try {
                URI referUri = new URI(referUrl);
                return referUri.getPort();
            } catch (Exception e) {
            }
        }
        return -1;
    }

    public static String extractHost(String url) {
        if (url == null) {
            return "";
        }
        int i = url.indexOf('/', 8);
        if (i != -1) {
            url = url.substring(0, i);
        }
        String host = null;
        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (Exception e) {

        }
        // When parsing fails or finds no host, the string with its scheme prefix removed is used
        // instead.
        if (host == null) {
            host = stripScheme(url);
        }
        return host;
    }

    public static String stripScheme(String url) {
        if (url == null) {
            return null;
        } else {
            url = url.trim();
            int i = 0;
            if (url.startsWith("http://")) {
                i = 7;
            } else if (url.startsWith("https://")) {
                i = 8;
            }
            try {
                url = url.substring(i);
            } catch (Exception e) {
            }
            return url;
        }
    }

    public static boolean isM3u8(String url) {
        // Matches ".m3u8" anywhere in the string, including in a query.
        return !TextUtils.isEmpty(url) && url.contains(".m3u8");
    }
}
