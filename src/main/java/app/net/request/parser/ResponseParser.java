/*
 * Base type for turning an OkHttp Response into a NetworkResult. Each subclass decides how the
 * body is read and may throw IOException.
 */
package app.net.request.parser;

import java.io.IOException;

import okhttp3.Response;

import app.net.request.NetworkRequest;
import app.net.request.NetworkResult;

/**
 * Reads a response of the NetworkClient into a result.
 */
public abstract class ResponseParser<T> {

    private NetworkRequest request;

    public void setRequest(NetworkRequest request) {
        this.request = request;
    }

    public abstract NetworkResult<T> parser(Response response) throws IOException;
}
