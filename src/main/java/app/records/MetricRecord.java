/*
 * Reads and writes a thirteen-slot FlatBuffers table of strings, 32-bit counts, one byte and
 * several 64-bit values. createMetricRecord takes offsets of strings already built on the builder,
 * together with the scalars, and adds them widest first. fromBuffer positions an instance on a
 * root table, after which each getter resolves its slot through the vtable and returns 0, 0L or
 * null when the slot is absent. The getters cover slots 0 to 6 and 9 to 12.
 */
package app.records;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class MetricRecord extends Table {
    public static MetricRecord fromBuffer(ByteBuffer bb) {
        MetricRecord m = new MetricRecord();
        return initFromBuffer(bb, m);
    } public MetricRecord init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb); return this;
    } public String getKey() {
        // Vtable entry 4 is slot 0, a string offset.
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    } public String getName() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    } public int getCount() {
        // Slot 2, a 4-byte integer; 0 when omitted or written as 0.
        int o = __offset(8);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    } public byte getFlag() {
        // Slot 3, a single byte.
        int o = __offset(10);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    } public String getNote() {
        int o = __offset(12);
        return o != 0 ? __string(o + bb_pos) : null;
    } public String getLabel() {
        int o = __offset(14);
        return o != 0 ? __string(o + bb_pos) : null;
    } public int getSize() {
        // Slot 6, a 4-byte integer.
        int o = __offset(16);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    } public long getStamp() {
        // Entry 22 is slot 9, as (22 - 4) / 2 = 9. Entries 18 and 20 belong to slots 7 and 8.
        int o = __offset(22);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    } public long getDuration() {
        // Slot 10, an 8-byte value.
        int o = __offset(24);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    } public String getOwner() {
        // Slot 11, a string offset.
        int o = __offset(26);
        return o != 0 ? __string(o + bb_pos) : null;
    } public long getTotal() {
        // Entry 28 is slot 12, the last of the thirteen.
        int o = __offset(28);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    } public static MetricRecord initFromBuffer(ByteBuffer bb, MetricRecord m) {
        // Sets little-endian order on the caller's buffer, then adds the buffer's position to the
        // root offset stored there to locate the table.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return m.init(bb.getInt(bb.position()) + bb.position(), bb);
    } public static int createMetricRecord(FlatBufferBuilder builder,
                                           int keyOffset,
                                           int nameOffset,
                                           int count,
                                           byte flag,
                                           int noteOffset,
                                           int labelOffset,
                                           int size,
                                           long rank,
                                           long base,
                                           long stamp,
                                           long duration,
                                           int ownerOffset,
                                           long total) {
        // Thirteen slots cover indices 0 to 12. The six 8-byte values go first, then the 4-byte
        // ints and offsets, and the single byte last, which keeps alignment padding small. Each
        // value equal to its default of 0 is not written and later reads back as 0, 0L or null.
        builder.startTable(13);
        addTotal(builder, total);
        addDuration(builder, duration);
        addStamp(builder, stamp);
        addBase(builder, base);
        addRank(builder, rank);
        addOwner(builder, ownerOffset);
        addSize(builder, size);
        addLabel(builder, labelOffset);
        addNote(builder, noteOffset);
        addCount(builder, count);
        addName(builder, nameOffset);
        addKey(builder, keyOffset);
        addFlag(builder, flag);
        return endRecord(builder);
    } public static void addKey(FlatBufferBuilder builder, int keyOffset) { builder.addOffset(0, keyOffset, 0); } public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(1, nameOffset, 0); } public static void addCount(FlatBufferBuilder builder, int count) { builder.addInt(2, count, 0); } public static void addFlag(FlatBufferBuilder builder, byte flag) { builder.addByte(3, flag, 0); } public static void addNote(FlatBufferBuilder builder, int noteOffset) { builder.addOffset(4, noteOffset, 0); } public static void addLabel(FlatBufferBuilder builder, int labelOffset) { builder.addOffset(5, labelOffset, 0); } public static void addSize(FlatBufferBuilder builder, int size) { builder.addInt(6, size, 0); } public static void addRank(FlatBufferBuilder builder, long rank) { builder.addLong(7, rank, 0L); } public static void addBase(FlatBufferBuilder builder, long base) { builder.addLong(8, base, 0L); } public static void addStamp(FlatBufferBuilder builder, long stamp) { builder.addLong(9, stamp, 0L); } public static void addDuration(FlatBufferBuilder builder, long duration) { builder.addLong(10, duration, 0L); } public static void addOwner(FlatBufferBuilder builder, int ownerOffset) { builder.addOffset(11, ownerOffset, 0); } public static void addTotal(FlatBufferBuilder builder, long total) { builder.addLong(12, total, 0L); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }
}
