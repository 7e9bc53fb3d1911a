/*
 * Extends IOException, so it passes through writeTo's throws clause without wrapping.
 */
package sdk.network.error;

import java.io.IOException;

/**
 * A binary request's body could not be built.
 */
public class ProtocolException extends IOException {

    public ProtocolException(String message) {
        super(message);
    }
}
