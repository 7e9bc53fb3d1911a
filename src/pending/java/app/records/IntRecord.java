package app.records;

import m.k.c.a;
import m.k.c.b;

/**
 * Holds four 4-byte counts in fields 0 to 3. A count of 0 equals the default.
 */
@SuppressWarnings("unused") public final class IntRecord extends b {
    public static int createIntRecord(a builder,
                                      int countOne,
                                      int countTwo,
                                      int countThree,
                                      int countFour) {
        // The four field indices must fit within this slot count. All the values share one width,
        // so the reverse add order only mirrors the field numbering.
        builder.g(4);
        addFourth(builder, countFour);
        addThird(builder, countThree);
        addSecond(builder, countTwo);
        addFirst(builder, countOne);
        return endRecord(builder);
    } public static void addFirst(a builder, int countOne) { builder.a(0, countOne, 0); } public static void addSecond(a builder, int countTwo) { builder.a(1, countTwo, 0); } public static void addThird(a builder, int countThree) { builder.a(2, countThree, 0); } public static void addFourth(a builder, int countFour) { builder.a(3, countFour, 0); } public static int endRecord(a builder) { return builder.b(); }
}
