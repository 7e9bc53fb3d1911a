/*
 * Turns an OkHttp response into a NetworkResult holding the body text for doGet. A null or non-2xx
 * response, a missing body and a null string all give an empty string instead of an error.
 * body.string() can still throw IOException.
 */
package org.lorvaria.ssplib;

import app.net.request.NetworkResult;
import app.net.request.parser.ResponseParser;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SspHttpRequest$doGet$1$parser$1 extends ResponseParser<String> {
    @Override
    public NetworkResult<String> parser(Response response) throws IOException {
        String string;
        if (response == null || !response.isSuccessful()) {
            return new NetworkResult<>("");
        }
        ResponseBody body = response.body();
        if (body == null || (string = body.string()) == null) {
            string = "";
        }
        return new NetworkResult<>(string);
    }
}
