package app.records;

import m.k.c.a;
import m.k.c.b;

/**
 * Holds two 4-byte integers in fields 0 and 1. A value of 0 equals the default, so it may read
 * back as absent.
 */
@SuppressWarnings("unused") public final class PairRecord extends b {
    public static int createPairRecord(a builder,
                                       int itemOne,
                                       int itemTwo) {
        // The second value is added first. Both have the same width, so this order does not affect
        // alignment.
        builder.g(2);
        addSecond(builder, itemTwo);
        addFirst(builder, itemOne);
        return endRecord(builder);
    } public static void addFirst(a builder, int itemOne) { builder.a(0, itemOne, 0); } public static void addSecond(a builder, int itemTwo) { builder.a(1, itemTwo, 0); } public static int endRecord(a builder) { return builder.b(); }
}
