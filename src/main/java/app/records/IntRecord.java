/*
 * Writes a four-slot FlatBuffers table of 32-bit integers in one call and returns the table's
 * offset within the builder.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused") public final class IntRecord extends Table {
    public static int createIntRecord(FlatBufferBuilder builder,
                                      int countOne,
                                      int countTwo,
                                      int countThree,
                                      int countFour) {
        // Slots are added from 3 down to 0. All four are 4 bytes wide, so the order affects only
        // where they sit. A count of 0 matches the default and is not stored, so a reader cannot
        // tell it from an omitted field.
        builder.startTable(4);
        addFourth(builder, countFour);
        addThird(builder, countThree);
        addSecond(builder, countTwo);
        addFirst(builder, countOne);
        return endRecord(builder);
    } public static void addFirst(FlatBufferBuilder builder, int countOne) { builder.addInt(0, countOne, 0); } public static void addSecond(FlatBufferBuilder builder, int countTwo) { builder.addInt(1, countTwo, 0); } public static void addThird(FlatBufferBuilder builder, int countThree) { builder.addInt(2, countThree, 0); } public static void addFourth(FlatBufferBuilder builder, int countFour) { builder.addInt(3, countFour, 0); } public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }
}
