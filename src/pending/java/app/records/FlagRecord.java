package app.records;

import m.k.c.a;
import m.k.c.b;

/**
 * Holds two string references and one byte. Both string offsets must be built before the record
 * starts.
 */
@SuppressWarnings("unused") public final class FlagRecord extends b {
    public static int createFlagRecord(a builder,
                                       int tagOffset,
                                       int ownerOffset,
                                       byte kind) {
        builder.g(3);
        addOwner(builder, ownerOffset);
        addTag(builder, tagOffset);
        // The 1-byte kind goes last so that the 4-byte references come before it.
        addKind(builder, kind);
        return endRecord(builder);
    } public static void addTag(a builder, int tagOffset) { builder.b(0, tagOffset, 0); } public static void addOwner(a builder, int ownerOffset) { builder.b(1, ownerOffset, 0); } public static void addKind(a builder, byte kind) { builder.a(2, kind, 0); } public static int endRecord(a builder) { return builder.b(); }
}
