/*
 * Ignores the response and always yields an empty string, because doTouchReBackCode reads only the
 * HTTP status.
 */
package org.lorvaria.ssplib;

import app.net.request.NetworkResult;
import app.net.request.parser.ResponseParser;

import okhttp3.Response;

public final class SspHttpRequest$doTouchReBackCode$1$parser$1 extends ResponseParser<String> {
    @Override
    public NetworkResult<String> parser(Response response) {
        return new NetworkResult<>("");
    }
}
