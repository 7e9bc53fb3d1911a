/*
 * Writes a three-slot FlatBuffers table. Slots 0 and 1 go through addOffset, so both arguments
 * must be offsets of objects already on this builder; slot 2 is a plain 32-bit integer.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused") public final class TripleRecord extends Table {
    public static int createTripleRecord(FlatBufferBuilder builder,
                                         int leftIndex,
                                         int rightIndex,
                                         int age) {
        // Slots are added from 2 down to 0, all 4 bytes wide. A zero in any slot matches the
        // default and is not written.
        builder.startTable(3);
        addThird(builder, age);
        addSecond(builder, rightIndex);
        addFirst(builder, leftIndex);
        return endRecord(builder);
    } public static void addFirst(FlatBufferBuilder builder, int leftIndex) { builder.addOffset(0, leftIndex, 0); } public static void addSecond(FlatBufferBuilder builder, int rightIndex) { builder.addOffset(1, rightIndex, 0); } public static void addThird(FlatBufferBuilder builder, int age) { builder.addInt(2, age, 0); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }
}
