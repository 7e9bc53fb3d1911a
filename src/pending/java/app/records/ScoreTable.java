package app.records;

import m.k.c.a;
import m.k.c.b;

/**
 * Ten list references stored in fields 0 to 9. Each must be a vector built before the table
 * starts.
 */
@SuppressWarnings("unused") public final class ScoreTable extends b {
    public static int createScoreTable(a builder,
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
        // The 10 must cover every index from 0 to 9. Indices 9 down to 0 are added in reverse, all
        // 4 bytes wide, so the order does not affect alignment.
        builder.g(10);
        addScoreNine(builder, listNineOffset);
        addScoreEight(builder, listEightOffset);
        addScoreSeven(builder, listSevenOffset);
        addScoreSix(builder, listSixOffset);
        addScoreFive(builder, listFiveOffset);
        addScoreFour(builder, listFourOffset);
        addScoreThree(builder, listThreeOffset);
        addScoreTwo(builder, listTwoOffset);
        addScoreOne(builder, listOneOffset);
        // An offset of 0 equals the default, so a list passed as 0 reads back as absent.
        addScoreZero(builder, listZeroOffset);
        return endRecord(builder);
    } public static void addScoreZero(a builder, int listZeroOffset) { builder.b(0, listZeroOffset, 0); } public static void addScoreOne(a builder, int listOneOffset) { builder.b(1, listOneOffset, 0); } public static void addScoreTwo(a builder, int listTwoOffset) { builder.b(2, listTwoOffset, 0); } public static void addScoreThree(a builder, int listThreeOffset) { builder.b(3, listThreeOffset, 0); } public static void addScoreFour(a builder, int listFourOffset) { builder.b(4, listFourOffset, 0); } public static void addScoreFive(a builder, int listFiveOffset) { builder.b(5, listFiveOffset, 0); } public static void addScoreSix(a builder, int listSixOffset) { builder.b(6, listSixOffset, 0); } public static void addScoreSeven(a builder, int listSevenOffset) { builder.b(7, listSevenOffset, 0); } public static void addScoreEight(a builder, int listEightOffset) { builder.b(8, listEightOffset, 0); } public static void addScoreNine(a builder, int listNineOffset) { builder.b(9, listNineOffset, 0); } public static int endRecord(a builder) { return builder.b(); }











    /**
     * Writes the elements from last to first so they read in the original order. Each element is 4
     * bytes with 4-byte alignment. Only lists zero to seven have helpers here.
     */
    public static int createListZeroVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.b(data[i]); return builder.c(); }
    public static int createListOneVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.b(data[i]); return builder.c(); }
    public static int createListTwoVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.b(data[i]); return builder.c(); }
    public static int createListThreeVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.b(data[i]); return builder.c(); }
    public static int createListFourVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.b(data[i]); return builder.c(); }
    public static int createListFiveVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.b(data[i]); return builder.c(); }
    public static int createListSixVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.b(data[i]); return builder.c(); }
    public static int createListSevenVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.b(data[i]); return builder.c(); }
}
