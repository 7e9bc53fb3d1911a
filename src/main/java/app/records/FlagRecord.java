/*
 * Writes a three-slot FlatBuffers table with two offsets and one byte, then returns the finished
 * table's offset for use as a child or root.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused") public final class FlagRecord extends Table {
    public static int createFlagRecord(FlatBufferBuilder builder,
                                       int tagOffset,
                                       int ownerOffset,
                                       byte kind) {
        // The two 4-byte offsets go in before the byte to keep padding small. Any value equal to
        // its default 0 is skipped, so a zero kind reads back the same as an omitted one.
        builder.startTable(3);
        addOwner(builder, ownerOffset);
        addTag(builder, tagOffset);
        addKind(builder, kind);
        return endRecord(builder);
    } public static void addTag(FlatBufferBuilder builder, int tagOffset) { builder.addOffset(0, tagOffset, 0); } public static void addOwner(FlatBufferBuilder builder, int ownerOffset) { builder.addOffset(1, ownerOffset, 0); } public static void addKind(FlatBufferBuilder builder, byte kind) { builder.addByte(2, kind, 0); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }
}
