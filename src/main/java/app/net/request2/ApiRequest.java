package app.net.request2;

/**
 * A complete API request: domain, path, headers, body, response type and cookie.
 */
public interface ApiRequest extends DomainProvider, ApiPathProvider, RequestSpec, CookieSource {
}
