/*
 * encode compresses with raw deflate and then XORs the output; decode undoes the XOR on a copy and
 * inflates it, so decode(encode(x)) returns x.
 */
package sdk.network.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The codec and encryptor of the binary requests and their answers: raw deflate, then every byte
 * XORed with 0x51, as the app's ad-strategy codec does.
 */
public class PayloadCodec {

    public static final byte KEY = 0x51;

    public static byte[] encode(byte[] data) {
        // With nowrap set to true there is no zlib header or checksum, so the other side must
        // inflate in the same raw mode.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return xor(out.toByteArray());
    }

    public static byte[] decode(byte[] data) throws IOException {
        Inflater inflater = new Inflater(true);
        inflater.setInput(xor(data.clone()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // No output while the inflater wants more input or a dictionary means the data
                // ended before the end of the stream; without this check the loop would spin
                // forever.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("Truncated payload");
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    public static byte[] xor(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // XOR is its own inverse: 0x00 becomes 0x51 and back again. The array is changed in
            // place and returned.
            data[i] ^= KEY;
        }
        return data;
    }
}
