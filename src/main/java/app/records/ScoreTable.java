/*
 * Writes a ten-slot FlatBuffers table whose slots all hold offsets, plus eight helpers that lay
 * out offset vectors for lists zero through seven. Each list vector, and any object its entries
 * point to, must be finished on the builder before createScoreTable opens the table. The returned
 * table offset can then be nested in another table or finished as the root.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused") public final class ScoreTable extends Table {
    public static int createScoreTable(FlatBufferBuilder builder,
                                       int listZeroOffset,
                                       int listOneOffset,
                                       int listTwoOffset,
                                       int listThreeOffset,
                                       int listFourOffset,
                                       int listFiveOffset,
                                       int listSixOffset,
                                       int listSevenOffset,
                                       int listEightOffset,
                                       int listNineOffset) {
        // Ten slots cover indices 0 to 9, added from the highest index down. All values are 4-byte
        // offsets, and any offset of 0 is skipped, leaving that slot absent.
        builder.startTable(10);
        addScoreNine(builder, listNineOffset);
        addScoreEight(builder, listEightOffset);
        addScoreSeven(builder, listSevenOffset);
        addScoreSix(builder, listSixOffset);
        addScoreFive(builder, listFiveOffset);
        addScoreFour(builder, listFourOffset);
        addScoreThree(builder, listThreeOffset);
        addScoreTwo(builder, listTwoOffset);
        addScoreOne(builder, listOneOffset);
        addScoreZero(builder, listZeroOffset);
        return endRecord(builder);
    } public static void addScoreZero(FlatBufferBuilder builder, int listZeroOffset) { builder.addOffset(0, listZeroOffset, 0); } public static void addScoreOne(FlatBufferBuilder builder, int listOneOffset) { builder.addOffset(1, listOneOffset, 0); } public static void addScoreTwo(FlatBufferBuilder builder, int listTwoOffset) { builder.addOffset(2, listTwoOffset, 0); } public static void addScoreThree(FlatBufferBuilder builder, int listThreeOffset) { builder.addOffset(3, listThreeOffset, 0); } public static void addScoreFour(FlatBufferBuilder builder, int listFourOffset) { builder.addOffset(4, listFourOffset, 0); } public static void addScoreFive(FlatBufferBuilder builder, int listFiveOffset) { builder.addOffset(5, listFiveOffset, 0); } public static void addScoreSix(FlatBufferBuilder builder, int listSixOffset) { builder.addOffset(6, listSixOffset, 0); } public static void addScoreSeven(FlatBufferBuilder builder, int listSevenOffset) { builder.addOffset(7, listSevenOffset, 0); } public static void addScoreEight(FlatBufferBuilder builder, int listEightOffset) { builder.addOffset(8, listEightOffset, 0); } public static void addScoreNine(FlatBufferBuilder builder, int listNineOffset) { builder.addOffset(9, listNineOffset, 0); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }











    /**
     * Each entry passes through addOffset, which stores the distance from the entry to its target
     * instead of the absolute offset, so the vector does not depend on where the buffer starts.
     * Elements are pushed last to first, so data[0] comes first.
     */
    public static int createListZeroVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
    /**
     * Same back-to-front offset vector as createListZeroVector.
     */
    public static int createListOneVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
    /**
     * Same offset vector layout as createListZeroVector.
     */
    public static int createListTwoVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
    public static int createListThreeVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
    public static int createListFourVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
    public static int createListFiveVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
    public static int createListSixVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
    public static int createListSevenVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
}
