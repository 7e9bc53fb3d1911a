package app.account.sdk.core.api;

/**
 * A transport the host app may hand to the account SDK; the SDK's own requests use OkHttp
 * (b0.q.a.net.HttpClientFactory) when none is set.
 */
public interface HttpClient {
}
