/*
 * Writes a three-slot FlatBuffers table holding one offset and two 64-bit values, and provides a
 * helper that lays out a vector of 64-bit values.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused") public final class LongPairRecord extends Table {
    public static int createLongPairRecord(FlatBufferBuilder builder,
                                           int tagOffset,
                                           long rowOne,
                                           long rowTwo) {
        builder.startTable(3);
        // Both 8-byte values, slot 2 then slot 1, precede the 4-byte offset in slot 0 to keep
        // alignment padding down. Zeros are skipped as defaults.
        addLast(builder, rowTwo);
        addFirst(builder, rowOne);
        addTag(builder, tagOffset);
        return endRecord(builder);
    } public static void addTag(FlatBufferBuilder builder, int tagOffset) { builder.addOffset(0, tagOffset, 0); } public static void addFirst(FlatBufferBuilder builder, long rowOne) { builder.addLong(1, rowOne, 0L); } public static void addLast(FlatBufferBuilder builder, long rowTwo) { builder.addLong(2, rowTwo, 0L); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }












    /**
     * Elements are 8 bytes, aligned to 8, and pushed last to first so data[0] comes first. For
     * example, {5, 7} reads back as 5 then 7.
     */
    public static int createItemsVector(FlatBufferBuilder builder, long[] data) { builder.startVector(8, data.length, 8); for (int i = data.length - 1; i >= 0; i--) builder.addLong(data[i]); return builder.endVector(); }
}
