/*
 * Parses response text into T. fromCache tells the parser where the text came from.
 */
package sdk.account.core.net.api;

import b0.q.a.net.ApiException;

/**
 * Turns the response text into the result handed to the request callback.
 */
public interface ResponseParser<T> {

    T parse(boolean fromCache, String sourceData) throws ApiException;
}
