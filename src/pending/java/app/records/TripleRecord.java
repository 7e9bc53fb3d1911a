package app.records;

import m.k.c.a;
import m.k.c.b;

/**
 * Fields 0 and 1 are written as references, not as plain integers. Both must be offsets of objects
 * already built. Field 2 is a plain 4-byte integer.
 */
@SuppressWarnings("unused") public final class TripleRecord extends b {
    public static int createTripleRecord(a builder,
                                         int leftIndex,
                                         int rightIndex,
                                         int age) {
        // Three slots. An age of 0 equals the default, so it may read back as unset.
        builder.g(3);
        addThird(builder, age);
        addSecond(builder, rightIndex);
        addFirst(builder, leftIndex);
        return endRecord(builder);
    } public static void addFirst(a builder, int leftIndex) { builder.b(0, leftIndex, 0); } public static void addSecond(a builder, int rightIndex) { builder.b(1, rightIndex, 0); } public static void addThird(a builder, int age) { builder.a(2, age, 0); } public static int endRecord(a builder) { return builder.b(); }
}
