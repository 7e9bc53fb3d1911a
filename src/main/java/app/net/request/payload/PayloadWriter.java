/*
 * Helpers for FlatBuffer payloads: they return a builder's bytes and write strings so that null
 * becomes an empty string rather than an error.
 */
package app.net.request.payload;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The bytes of a finished FlatBuffer as a request payload, and string fields for one.
 */
public class PayloadWriter {

    public static byte[] write(FlatBufferBuilder builder) {
        // sizedByteArray returns the finished data, so finish must have been called on the builder
        // first.
        return builder.sizedByteArray();
    }

    public static byte[] toByteArray(FlatBufferBuilder builder) {
        return write(builder);
    }

    /** The offset of the string, with null written as "". */
    public static int writeString(FlatBufferBuilder builder, String value) {
        return builder.createString(value == null ? "" : value);
    }

    /** A builder whose createString writes null as "", as the activation request's strings need. */
    public static class NullSafeBuilder extends FlatBufferBuilder {

        @Override
        public int createString(CharSequence s) {
            return super.createString(s == null ? "" : s);
        }
    }
}
