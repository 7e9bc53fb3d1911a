/*
 * A hook on both sides of a request, typed by request Q and response R. Either method may throw.
 */
package sdk.account.core.net.api;

/**
 * Sees a request before it is sent (a null result keeps it unchanged) and the response after it
 * arrives (null when there was no network).
 */
public interface ResponseInterceptor<Q, R> {

    Q interceptRequest(Q request) throws Exception;

    R readResponse(R response) throws Exception;
}
