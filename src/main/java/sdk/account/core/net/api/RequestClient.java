/*
 * A client that runs a request with execute() and creates builders for new requests. Both
 * newRequest variants forward to createBuilder.
 */
package sdk.account.core.net.api;

/**
 * Sends one request built through {@link #createBuilder()}; the body type is fixed by the client.
 */
public interface RequestClient<T> {

    void execute();

    RequestBuilder<T> createBuilder();

    default RequestBuilder<T> newRequest() {
        return createBuilder();
    }

    default RequestBuilder<T> newRequestBuilder() {
        return createBuilder();
    }
}
