/*
 * Subclasses supply the command and subtype bytes and may override the hooks for a header, a body
 * and encryption, all off by default. writeTo puts the frame together in a fixed order.
 */
package sdk.network.protocol;

import android.content.Context;

import java.io.IOException;

import app.net.request.body.BodyRequest;
import okhttp3.MediaType;
import okhttp3.Request;
import okio.BufferedSink;
import sdk.network.codec.PayloadCodec;
import sdk.network.error.ProtocolException;

/**
 * A binary request: the command byte, the subtype byte, the subclass's header, the body's length
 * (int) and the body, encoded by PayloadCodec when the request asks for encryption.
 */
public abstract class BaseRequest extends BodyRequest {

    public final Context context;
    public final String moduleName;

    public BaseRequest(Context context, String moduleName) {
        this.context = context;
        this.moduleName = moduleName;
    }

    public Context getContext() {
        return context;
    }

    public abstract byte getCommandId();

    public abstract byte getSubtype();

    public abstract byte[] buildBody() throws ProtocolException;

    /**
     * Empty by default; whatever it writes sits between the subtype byte and the length.
     */
    public void writeHeader(BufferedSink payload) throws IOException {
    }

    public boolean isBodyRequired() {
        return false;
    }

    public boolean isEncryptionRequired() {
        return false;
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void configRequest(Context context, Request.Builder builder) {
        super.configRequest(context, builder);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // buildBody runs only when a body is required; otherwise the body starts out as an empty
        // array.
        byte[] body = isBodyRequired() ? buildBody() : new byte[0];
        if (isEncryptionRequired()) {
            body = PayloadCodec.encode(body);
        }
        sink.writeByte(getCommandId());
        sink.writeByte(getSubtype());
        writeHeader(sink);
        // The length is taken after encoding, so it counts the bytes actually sent, and okio
        // writes the int big-endian. Example: no header and a 3-byte plain body give 1+1+4+3 = 9
        // bytes.
        sink.writeInt(body.length);
        sink.write(body);
    }
}
