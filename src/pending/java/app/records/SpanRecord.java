package app.records;

import m.k.c.a;
import m.k.c.b;

@SuppressWarnings("unused") public final class SpanRecord extends b {
    public static int createSpanRecord(a builder,
                                         long time,
                                         short code,
                                         long start,
                                         long end,
                                         long total) {
        // Five fields, indices 0 to 4. The 8-byte values are added before the 2-byte code, keeping
        // the widest-first order.
        builder.g(5);
        addTotal(builder, total);
        addEnd(builder, end);
        addStart(builder, start);
        addTime(builder, time);
        // A code of 0 matches the default, so it may be indistinguishable from an unset code when
        // read.
        addCode(builder, code);
        return endRecord(builder);
    } public static void addTime(a builder, long time) { builder.a(0, time, 0L); } public static void addCode(a builder, short code) { builder.a(1, code, 0); } public static void addStart(a builder, long start) { builder.a(2, start, 0L); } public static void addEnd(a builder, long end) { builder.a(3, end, 0L); } public static void addTotal(a builder, long total) { builder.a(4, total, 0L); } public static int endRecord(a builder) { return builder.b(); }
}
