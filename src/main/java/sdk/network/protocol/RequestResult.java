/*
 * Holds a payload together with its one-byte type; both final fields are set once by the
 * constructor.
 */
package sdk.network.protocol;

/**
 * A payload with its type byte, before it is sealed into a request field.
 */
public class RequestResult {

    public final byte type;
    public final byte[] payload;

    public RequestResult(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }
}
