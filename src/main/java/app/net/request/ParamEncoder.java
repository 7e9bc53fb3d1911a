/*
 * Writes each string into a FlatBufferBuilder and returns the offsets in input order, ready for
 * building a vector. Null elements are written as empty strings.
 */
package app.net.request;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Writes a list of strings into a FlatBuffer and gives their offsets, for a vector of them.
 */
public class ParamEncoder {

    /** The offsets in order, or null when there is nothing to write. */
    public static int[] encodeStrings(FlatBufferBuilder builder, String[] values) {
        if (values == null || values.length == 0) {
            // Callers must handle a null result, which comes back both for a null array and for an
            // empty one.
            return null;
        }
        int[] offsets = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            offsets[i] = builder.createString(values[i] == null ? "" : values[i]);
        }
        return offsets;
    }

    public static int[] encodeParams(FlatBufferBuilder builder, String[] values) {
        return encodeStrings(builder, values);
    }
}
