/*
 * Writes a two-slot FlatBuffers table of 32-bit integers and returns the finished table's offset.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused") public final class PairRecord extends Table {
    public static int createPairRecord(FlatBufferBuilder builder,
                                       int itemOne,
                                       int itemTwo) {
        // Slot 1 is added before slot 0; both are 4 bytes wide, and a zero value is skipped as the
        // default.
        builder.startTable(2);
        addSecond(builder, itemTwo);
        addFirst(builder, itemOne);
        return endRecord(builder);
    } public static void addFirst(FlatBufferBuilder builder, int itemOne) { builder.addInt(0, itemOne, 0); } public static void addSecond(FlatBufferBuilder builder, int itemTwo) { builder.addInt(1, itemTwo, 0); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }
}
