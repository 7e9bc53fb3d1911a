/*
 * Supplies the cookie a request sends; CookieRequest returns null by default.
 */
package app.net.request2;

public interface CookieSource {
    String getCookie();
}
