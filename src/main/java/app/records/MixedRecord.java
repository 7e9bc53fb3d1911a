/*
 * Reads and writes a thirteen-slot FlatBuffers table that mixes a serial int, strings, doubles,
 * floats, a byte, a count and a 64-bit stamp. createRecord takes offsets of strings already built
 * on the builder, along with the scalars. fromBuffer sets up an instance on a root table, and each
 * getter reads its slot through the vtable, falling back to zero or null when the slot is absent.
 */
package app.records;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class MixedRecord extends Table {
    public static MixedRecord fromBuffer(ByteBuffer bb) {
        MixedRecord m = new MixedRecord();
        return initFromBuffer(bb, m);
    } public MixedRecord init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb); return this;
    } public int getSerial() {
        // Vtable entry 4 is slot 0, a 4-byte integer.
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    } public String getTitle() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    } public double getWeight() {
        // Slot 2, an 8-byte double; entries 10 and 12 are the next two doubles in slots 3 and 4.
        int o = __offset(8);
        return o != 0 ? bb.getDouble(o + bb_pos) : 0.0d;
    } public double getHeight() {
        int o = __offset(10);
        return o != 0 ? bb.getDouble(o + bb_pos) : 0.0d;
    } public double getDepth() {
        int o = __offset(12);
        return o != 0 ? bb.getDouble(o + bb_pos) : 0.0d;
    } public float getRatio() {
        // Entry 14 is slot 5, a 4-byte float.
        int o = __offset(14);
        return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
    } public float getScale() {
        int o = __offset(16);
        return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
    } public byte getFlag() {
        // Slot 7 holds a single byte.
        int o = __offset(18);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    } public int getCount() {
        // Entry 20 is slot 8, a 4-byte integer.
        int o = __offset(20);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    } public float getGain() {
        int o = __offset(22);
        // Slot 9, a 4-byte float.
        return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
    } public String getNote() {
        int o = __offset(24);
        return o != 0 ? __string(o + bb_pos) : null;
    } public long getStamp() {
        // Entry 26 is slot 11, an 8-byte value.
        int o = __offset(26);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    } public String getLabel() {
        // Entry 28 is slot 12, a string offset.
        int o = __offset(28);
        return o != 0 ? __string(o + bb_pos) : null;
    } public static MixedRecord initFromBuffer(ByteBuffer bb, MixedRecord m) {
        // Puts the caller's buffer in little-endian order and uses the root offset at its
        // position, plus that position, as the table start.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return m.init(bb.getInt(bb.position()) + bb.position(), bb);
    } public static int createRecord(FlatBufferBuilder builder,
                                     int serial,
                                     int titleOffset,
                                     double weight,
                                     double height,
                                     double depth,
                                     float ratio,
                                     float scale,
                                     byte flag,
                                     int count,
                                     float gain,
                                     int noteOffset,
                                     long stamp,
                                     int labelOffset) {
        // The 8-byte stamp and three doubles go first, then 4-byte offsets, floats and ints, and
        // the byte last, which limits padding. Float values are compared with a double default of
        // 0.0, so 0.0f, and -0.0f too since it equals 0.0, is skipped and reads back as 0.0f.
        builder.startTable(13);
        addStamp(builder, stamp);
        addDepth(builder, depth);
        addHeight(builder, height);
        addWeight(builder, weight);
        addLabel(builder, labelOffset);
        addNote(builder, noteOffset);
        addGain(builder, gain);
        addCount(builder, count);
        addScale(builder, scale);
        addRatio(builder, ratio);
        addTitle(builder, titleOffset);
        addSerial(builder, serial);
        addFlag(builder, flag);
        return endRecord(builder);
    } public static void addSerial(FlatBufferBuilder builder, int serial) { builder.addInt(0, serial, 0); } public static void addTitle(FlatBufferBuilder builder, int titleOffset) { builder.addOffset(1, titleOffset, 0); } public static void addWeight(FlatBufferBuilder builder, double weight) { builder.addDouble(2, weight, 0.0d); } public static void addHeight(FlatBufferBuilder builder, double height) { builder.addDouble(3, height, 0.0d); } public static void addDepth(FlatBufferBuilder builder, double depth) { builder.addDouble(4, depth, 0.0d); } public static void addRatio(FlatBufferBuilder builder, float ratio) { builder.addFloat(5, ratio, 0.0d); } public static void addScale(FlatBufferBuilder builder, float scale) { builder.addFloat(6, scale, 0.0d); } public static void addFlag(FlatBufferBuilder builder, byte flag) { builder.addByte(7, flag, 0); } public static void addCount(FlatBufferBuilder builder, int count) { builder.addInt(8, count, 0); } public static void addGain(FlatBufferBuilder builder, float gain) { builder.addFloat(9, gain, 0.0d); } public static void addNote(FlatBufferBuilder builder, int noteOffset) { builder.addOffset(10, noteOffset, 0); } public static void addStamp(FlatBufferBuilder builder, long stamp) { builder.addLong(11, stamp, 0L); } public static void addLabel(FlatBufferBuilder builder, int labelOffset) { builder.addOffset(12, labelOffset, 0); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }
}
