package app.net.request2;

/**
 * A complete API request: domain, path, headers, body, response type and cookie.
 */
public interface ApiRequest extends DomainProvider, ApiPathProvider, RequestSpec, CookieSource {

    /** The name requests are logged under; none by default, so TaskManager uses "ares_" plus the path. */
    default String getModuleName() {
        return null;
    }
}
