package app.records;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import m.k.c.a;
import m.k.c.b;

/**
 * Reader for a metric record. Slot numbers follow 4 + 2 × field index. Fields 7 and 8 (rank and
 * base) are written but have no getters.
 */
@SuppressWarnings("unused")
public final class MetricRecord extends b {
    public static MetricRecord fromBuffer(ByteBuffer bb) {
        MetricRecord m = new MetricRecord();
        return initFromBuffer(bb, m);
    } public MetricRecord init(int _i, ByteBuffer _bb) {
        bb_pos = _i; bb = _bb; return this;
    } public String getKey() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    } public String getName() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    } public int getCount() {
        int o = __offset(8);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    } public byte getFlag() {
        int o = __offset(10);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    } public String getNote() {
        int o = __offset(12);
        return o != 0 ? __string(o + bb_pos) : null;
    } public String getLabel() {
        int o = __offset(14);
        return o != 0 ? __string(o + bb_pos) : null;
    } public int getSize() {
        int o = __offset(16);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    } public long getStamp() {
        // The stamp is field 9, so its slot is 4 + 2 × 9 = 22. Slots 18 and 20 belong to rank and
        // base.
        int o = __offset(22);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    } public long getDuration() {
        // The duration is field 10, so its slot is 24. An absent duration reads as 0.
        int o = __offset(24);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    } public String getOwner() {
        int o = __offset(26);
        return o != 0 ? __string(o + bb_pos) : null;
    } public long getTotal() {
        int o = __offset(28);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    } public static MetricRecord initFromBuffer(ByteBuffer bb, MetricRecord m) {
        // Forces little-endian order on the shared buffer, then resolves the root offset stored at
        // the current position.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return m.init(bb.getInt(bb.position()) + bb.position(), bb);
    } public static int createMetricRecord(a builder,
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
        // Thirteen fields, indices 0 to 12. The five 8-byte values are added first, then the
        // 4-byte ones, then the 1-byte flag.
        builder.g(13);
        addTotal(builder, total);
        addDuration(builder, duration);
        addStamp(builder, stamp);
        addBase(builder, base);
        addRank(builder, rank);
        // String offsets for the owner, label, note, name and key must all be built before this
        // record starts.
        addOwner(builder, ownerOffset);
        addSize(builder, size);
        addLabel(builder, labelOffset);
        addNote(builder, noteOffset);
        addCount(builder, count);
        addName(builder, nameOffset);
        addKey(builder, keyOffset);
        addFlag(builder, flag);
        return endRecord(builder);
    } public static void addKey(a builder, int keyOffset) { builder.b(0, keyOffset, 0); } public static void addName(a builder, int nameOffset) { builder.b(1, nameOffset, 0); } public static void addCount(a builder, int count) { builder.a(2, count, 0); } public static void addFlag(a builder, byte flag) { builder.a(3, flag, 0); } public static void addNote(a builder, int noteOffset) { builder.b(4, noteOffset, 0); } public static void addLabel(a builder, int labelOffset) { builder.b(5, labelOffset, 0); } public static void addSize(a builder, int size) { builder.a(6, size, 0); } public static void addRank(a builder, long rank) { builder.a(7, rank, 0L); } public static void addBase(a builder, long base) { builder.a(8, base, 0L); } public static void addStamp(a builder, long stamp) { builder.a(9, stamp, 0L); } public static void addDuration(a builder, long duration) { builder.a(10, duration, 0L); } public static void addOwner(a builder, int ownerOffset) { builder.b(11, ownerOffset, 0); } public static void addTotal(a builder, long total) { builder.a(12, total, 0L); } public static int endRecord(a builder) { return builder.b(); }
}
