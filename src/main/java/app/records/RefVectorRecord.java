/*
 * Writes an eight-slot FlatBuffers table where every slot holds an offset, and provides eight
 * helpers that each lay out a vector of 32-bit integers. A caller builds each vector first,
 * because the builder cannot begin a vector while a table is open. It then passes the resulting
 * offsets to createRefVectorRecord, which adds them from slot 7 down to slot 0 and closes the
 * table.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused") public final class RefVectorRecord extends Table {
    public static int createRefVectorRecord(FlatBufferBuilder builder,
                                            int refOneOffset,
                                            int refTwoOffset,
                                            int refThreeOffset,
                                            int refFourOffset,
                                            int refFiveOffset,
                                            int refSixOffset,
                                            int refSevenOffset,
                                            int refEightOffset) {
        // Eight slots cover indices 0 to 7. Every value is a 4-byte offset, so the reverse order
        // only affects placement. An offset of 0 matches the default and leaves its slot absent.
        builder.startTable(8);
        addEighthRef(builder, refEightOffset);
        addSeventhRef(builder, refSevenOffset);
        addSixthRef(builder, refSixOffset);
        addFifthRef(builder, refFiveOffset);
        addFourthRef(builder, refFourOffset);
        addThirdRef(builder, refThreeOffset);
        addSecondRef(builder, refTwoOffset);
        addFirstRef(builder, refOneOffset);
        return endRecord(builder);
    } public static void addFirstRef(FlatBufferBuilder builder, int refOneOffset) { builder.addOffset(0, refOneOffset, 0); } public static void addSecondRef(FlatBufferBuilder builder, int refTwoOffset) { builder.addOffset(1, refTwoOffset, 0); } public static void addThirdRef(FlatBufferBuilder builder, int refThreeOffset) { builder.addOffset(2, refThreeOffset, 0); } public static void addFourthRef(FlatBufferBuilder builder, int refFourOffset) { builder.addOffset(3, refFourOffset, 0); } public static void addFifthRef(FlatBufferBuilder builder, int refFiveOffset) { builder.addOffset(4, refFiveOffset, 0); } public static void addSixthRef(FlatBufferBuilder builder, int refSixOffset) { builder.addOffset(5, refSixOffset, 0); } public static void addSeventhRef(FlatBufferBuilder builder, int refSevenOffset) { builder.addOffset(6, refSevenOffset, 0); } public static void addEighthRef(FlatBufferBuilder builder, int refEightOffset) { builder.addOffset(7, refEightOffset, 0); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }


















    /**
     * addInt stores each value as it is, not relative to its own position. Pushing from the last
     * element to the first keeps data[0] first, so {1, 2, 3} reads back as 1, 2, 3. An empty array
     * yields a zero-length vector.
     */
    public static int createFirstVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
    /**
     * This helper and the six after it build exactly the same 4-byte integer vector as
     * createFirstVector.
     */
    public static int createSecondVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
    public static int createThirdVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
    public static int createFourthVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
    public static int createFifthVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
    public static int createSixthVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
    public static int createSeventhVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
    public static int createEighthVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
}
