/*
 * Writes a five-slot FlatBuffers table of four 64-bit values and one 16-bit code, then returns the
 * table's offset.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused") public final class SpanRecord extends Table {
    public static int createSpanRecord(FlatBufferBuilder builder,
                                         long time,
                                         short code,
                                         long start,
                                         long end,
                                         long total) {
        // The four 8-byte values go in first and the 2-byte code last, so the code does not force
        // padding between the longs. Every value equal to 0 is skipped as the default and reads
        // back as 0.
        builder.startTable(5);
        addTotal(builder, total);
        addEnd(builder, end);
        addStart(builder, start);
        addTime(builder, time);
        addCode(builder, code);
        return endRecord(builder);
    } public static void addTime(FlatBufferBuilder builder, long time) { builder.addLong(0, time, 0L); } public static void addCode(FlatBufferBuilder builder, short code) { builder.addShort(1, code, 0); } public static void addStart(FlatBufferBuilder builder, long start) { builder.addLong(2, start, 0L); } public static void addEnd(FlatBufferBuilder builder, long end) { builder.addLong(3, end, 0L); } public static void addTotal(FlatBufferBuilder builder, long total) { builder.addLong(4, total, 0L); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }
}
