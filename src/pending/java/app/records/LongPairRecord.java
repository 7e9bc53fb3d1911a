package app.records;

import m.k.c.a;
import m.k.c.b;

/**
 * Holds a string reference and two 8-byte values, stored as fields 0 to 2.
 */
@SuppressWarnings("unused") public final class LongPairRecord extends b {
    public static int createLongPairRecord(a builder,
                                           int tagOffset,
                                           long rowOne,
                                           long rowTwo) {
        // The 8-byte values are added before the 4-byte tag reference.
        builder.g(3);
        addLast(builder, rowTwo);
        addFirst(builder, rowOne);
        addTag(builder, tagOffset);
        return endRecord(builder);
    } public static void addTag(a builder, int tagOffset) { builder.b(0, tagOffset, 0); } public static void addFirst(a builder, long rowOne) { builder.a(1, rowOne, 0L); } public static void addLast(a builder, long rowTwo) { builder.a(2, rowTwo, 0L); } public static int endRecord(a builder) { return builder.b(); }












    /**
     * Each element is 8 bytes with 8-byte alignment. Elements are written from last to first, so
     * they read back in the original order. An empty array yields an empty vector.
     */
    public static int createItemsVector(a builder, long[] data) { builder.c(8, data.length, 8); for (int i = data.length - 1; i >= 0; i--) builder.a(data[i]); return builder.c(); }
}
