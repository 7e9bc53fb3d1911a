/*
 * Writes and reads a two-slot FlatBuffers table: a 64-bit time in slot 0 and a string offset in
 * slot 1. createKeyedRecord needs the key string already built on the same builder, and fromBuffer
 * wraps a root table for the two getters.
 */
package app.records;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused") public final class KeyedRecord extends Table {
    public static KeyedRecord fromBuffer(ByteBuffer bb) {
        KeyedRecord k = new KeyedRecord();
        return initFromBuffer(bb, k);
    } public KeyedRecord init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; } public long getTime() {
        // Vtable entry 4 is slot 0. A time of 0 was never written and comes back as 0L.
        int o = __offset(4);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    } public String getKey() {
        // Returns null when no key string was stored, including when keyOffset 0 was passed to the
        // builder.
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    } public static KeyedRecord initFromBuffer(ByteBuffer bb, KeyedRecord k) {
        // The root's stored offset is relative to the buffer's position, so the position is added
        // to find the table.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return k.init(bb.getInt(bb.position()) + bb.position(), bb);
    } public static int createKeyedRecord(FlatBufferBuilder builder,
                                          long time,
                                          int keyOffset) {
        builder.startTable(2);
        // The 8-byte time goes in before the 4-byte offset so the builder pads less between them.
        addTime(builder, time);
        addKey(builder, keyOffset);
        return endRecord(builder);
    } public static void addTime(FlatBufferBuilder builder, long time) { builder.addLong(0, time, 0L); } public static void addKey(FlatBufferBuilder builder, int keyOffset) { builder.addOffset(1, keyOffset, 0); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }
}
