/*
 * Reads and writes one FlatBuffers table with ten slots: a slot 0 offset, a vector of name
 * strings, three single bytes, a vector of code strings, three strings and a 64-bit stamp. Readers
 * call fromBuffer on a buffer whose position points at a root offset. Each getter then finds its
 * slot through the table's vtable and returns 0 or null when the slot is absent. Writers first
 * build strings and vectors on the same FlatBufferBuilder, then pass their offsets to
 * createDetailedRecord. A table cannot be started while another is open, so children always come
 * first.
 */
package app.records;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class DetailedRecord extends Table {
    public static DetailedRecord fromBuffer(ByteBuffer bb) {
        DetailedRecord d = new DetailedRecord();
        return initFromBuffer(bb, d);
    } public DetailedRecord init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb); return this;
    } public String getName(int j) {
        // Vtable entry 6 is slot 1, since slot n sits at entry 4 + 2n. Each element is a 4-byte
        // offset to a string, so element j lies j * 4 bytes past the vector's data start. j is not
        // checked, so callers keep it below getNameLength().
        int o = __offset(6);
        return o != 0 ? __string(__vector(o) + j * 4) : null;
    } public int getNameLength() {
        // An absent vector reports length 0, so a loop from 0 to the length does nothing instead
        // of failing.
        int o = __offset(6);
        return o != 0 ? __vector_len(o) : 0;
    } public byte getFlag() {
        // Slot 2. __offset gives 0 when the vtable is too short or its entry is zero, which is
        // also how a byte written equal to its default 0 reads back.
        int o = __offset(8);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    } public byte getKind() {
        int o = __offset(10);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    } public byte getMode() {
        int o = __offset(12);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    } public String getCode(int j) {
        // Entry 14 is slot 5: a vector of string offsets laid out like the one behind getName.
        int o = __offset(14);
        return o != 0 ? __string(__vector(o) + j * 4) : null;
    } public int getCodeCount() {
        int o = __offset(14);
        return o != 0 ? __vector_len(o) : 0;
    } public String getAlpha() {
        // Slot 6. __string follows the relative offset stored in the field to the length-prefixed
        // UTF-8 bytes.
        int o = __offset(16);
        return o != 0 ? __string(o + bb_pos) : null;
    } public String getBeta() {
        int o = __offset(18);
        return o != 0 ? __string(o + bb_pos) : null;
    } public long getStamp() {
        // Slot 8 holds an 8-byte value; a stamp of 0 was never written and reads back as 0L.
        int o = __offset(20);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    } public String getGamma() {
        int o = __offset(22);
        return o != 0 ? __string(o + bb_pos) : null;
    } public static DetailedRecord initFromBuffer(ByteBuffer bb, DetailedRecord d) {
        // Switches the caller's buffer to little-endian, the FlatBuffers wire order; this changes
        // that buffer object for anyone else using it. The four bytes at the position give the
        // root table's distance from that position, e.g. position 16 holding 12 puts the table at
        // 28.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return d.init(bb.getInt(bb.position()) + bb.position(), bb);
    } public static int createDetailedRecord(FlatBufferBuilder builder,
                                             int titleOffset,
                                             int namesOffset,
                                             byte flag,
                                             byte kind,
                                             byte mode,
                                             int codesOffset,
                                             int alphaOffset,
                                             int betaOffset,
                                             long stamp,
                                             int gammaOffset) {
        // Ten slots cover indices 0 through 9. Values go in widest first (the 8-byte stamp, then
        // 4-byte offsets, then single bytes) so the builder inserts less alignment padding; the
        // order changes placement only, never which slot a value lands in.
        builder.startTable(10);
        addStamp(builder, stamp);
        addGamma(builder, gammaOffset);
        addBeta(builder, betaOffset);
        addAlpha(builder, alphaOffset);
        addCodes(builder, codesOffset);
        addNames(builder, namesOffset);
        addTitle(builder, titleOffset);
        addMode(builder, mode);
        addKind(builder, kind);
        addFlag(builder, flag);
        // endTable writes the vtable for the open table and returns the table's offset, which the
        // caller can use as a child or finish as the root.
        return endRecord(builder);
    } public static void addTitle(FlatBufferBuilder builder, int titleOffset) { builder.addOffset(0, titleOffset, 0); } public static void addNames(FlatBufferBuilder builder, int namesOffset) { builder.addOffset(1, namesOffset, 0); } public static void addFlag(FlatBufferBuilder builder, byte flag) { builder.addByte(2, flag, 0); } public static void addKind(FlatBufferBuilder builder, byte kind) { builder.addByte(3, kind, 0); } public static void addMode(FlatBufferBuilder builder, byte mode) { builder.addByte(4, mode, 0); } public static void addCodes(FlatBufferBuilder builder, int codesOffset) { builder.addOffset(5, codesOffset, 0); } public static void addAlpha(FlatBufferBuilder builder, int alphaOffset) { builder.addOffset(6, alphaOffset, 0); } public static void addBeta(FlatBufferBuilder builder, int betaOffset) { builder.addOffset(7, betaOffset, 0); } public static void addStamp(FlatBufferBuilder builder, long stamp) { builder.addLong(8, stamp, 0L); } public static void addGamma(FlatBufferBuilder builder, int gammaOffset) { builder.addOffset(9, gammaOffset, 0); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }




















    /**
     * Lays out a vector of 4-byte offsets aligned to 4. The builder grows toward lower addresses,
     * so pushing from the last element to the first leaves data[0] first in the finished vector.
     * An empty array gives a zero-length vector, not an absent one.
     */
    public static int createValuesVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
    /**
     * Same back-to-front layout of string offsets as createValuesVector.
     */
    public static int createNamesVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
    /**
     * Same layout again; the result suits the codes slot read by getCode.
     */
    public static int createCodesVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
}
