package app.records;

import m.k.c.a;
import m.k.c.b;

/**
 * Holds eight reference offsets in fields 0 to 7. Each one must be created before this record
 * starts.
 */
@SuppressWarnings("unused") public final class RefVectorRecord extends b {
    public static int createRefVectorRecord(a builder,
                                            int refOneOffset,
                                            int refTwoOffset,
                                            int refThreeOffset,
                                            int refFourOffset,
                                            int refFiveOffset,
                                            int refSixOffset,
                                            int refSevenOffset,
                                            int refEightOffset) {
        // Eight slots, for indices 0 to 7. Adding from the eighth down to the first keeps the same
        // pattern as the other tables here.
        builder.g(8);
        addEighthRef(builder, refEightOffset);
        addSeventhRef(builder, refSevenOffset);
        addSixthRef(builder, refSixOffset);
        addFifthRef(builder, refFiveOffset);
        addFourthRef(builder, refFourOffset);
        addThirdRef(builder, refThreeOffset);
        addSecondRef(builder, refTwoOffset);
        addFirstRef(builder, refOneOffset);
        return endRecord(builder);
    } public static void addFirstRef(a builder, int refOneOffset) { builder.b(0, refOneOffset, 0); } public static void addSecondRef(a builder, int refTwoOffset) { builder.b(1, refTwoOffset, 0); } public static void addThirdRef(a builder, int refThreeOffset) { builder.b(2, refThreeOffset, 0); } public static void addFourthRef(a builder, int refFourOffset) { builder.b(3, refFourOffset, 0); } public static void addFifthRef(a builder, int refFiveOffset) { builder.b(4, refFiveOffset, 0); } public static void addSixthRef(a builder, int refSixOffset) { builder.b(5, refSixOffset, 0); } public static void addSeventhRef(a builder, int refSevenOffset) { builder.b(6, refSevenOffset, 0); } public static void addEighthRef(a builder, int refEightOffset) { builder.b(7, refEightOffset, 0); } public static int endRecord(a builder) { return builder.b(); }


















    /**
     * The element vectors are written last-first with a 4-byte width and alignment. Unlike the
     * vectors in DetailedRecord and ScoreTable, elements here are written through a(int), not
     * b(int).
     */
    public static int createFirstVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.a(data[i]); return builder.c(); }
    public static int createSecondVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.a(data[i]); return builder.c(); }
    public static int createThirdVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.a(data[i]); return builder.c(); }
    public static int createFourthVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.a(data[i]); return builder.c(); }
    public static int createFifthVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.a(data[i]); return builder.c(); }
    public static int createSixthVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.a(data[i]); return builder.c(); }
    public static int createSeventhVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.a(data[i]); return builder.c(); }
    public static int createEighthVector(a builder, int[] data) { builder.c(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.a(data[i]); return builder.c(); }
}
