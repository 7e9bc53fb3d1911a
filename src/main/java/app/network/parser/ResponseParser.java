/*
 * Decodes a binary response body and lets the subclass read past a header. It then hands the
 * remaining bytes to the subclass's FlatBuffer decoder and wraps the result in a NetworkResult.
 */
package app.network.parser;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.net.request.NetworkResult;
import okhttp3.Response;
import sdk.network.codec.PayloadCodec;
import support.DataReader;

/**
 * Reads a binary answer: PayloadCodec-encoded bytes, a header that the subclass skips, then the
 * FlatBuffer that the subclass decodes. An answer it decodes to null is an error (code -3).
 */
public abstract class ResponseParser<T> extends app.net.request.parser.ResponseParser<T> {

    public final Context context;

    public ResponseParser(Context context) {
        this.context = context;
    }

    public void skip(DataReader reader) throws IOException {
    }

    public abstract Object decode(ByteBuffer buff);

    @Override
    @SuppressWarnings("unchecked")
    public NetworkResult<T> parser(Response response) throws IOException {
        byte[] bytes = PayloadCodec.decode(response.body().bytes());
        DataReader reader = new DataReader(bytes);
        skip(reader);
        // The slice starts at index 0 where the header ends. If skip reads 4 bytes, decode sees
        // bytes 4 to the end; with the default skip it sees all of them.
        T data = (T) decode(ByteBuffer.wrap(bytes, reader.position, bytes.length - reader.position).slice());
        return data == null ? new NetworkResult<T>(-3) : new NetworkResult<T>(data);
    }
}
