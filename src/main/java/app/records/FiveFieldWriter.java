/*
 * Writes a five-slot FlatBuffers table and returns the offset that endTable gives. Slots 1, 2 and
 * 4 store references to objects already written in the same builder, while slots 0 and 3 store
 * plain 4-byte ints. Every field is 4 bytes wide, so no padding falls between them whatever order
 * writeStruct adds them in. Zero values are left out of the table.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FiveFieldWriter extends Table {
   public static int writeStruct(FlatBufferBuilder builder, int field0, int field1, int field2, int field3, int field4) {
      builder.startTable(5);
      addIntAt4(builder, field4);
      addShortAt3(builder, field3);
      addIntAt2(builder, field2);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addIntAt1(FlatBufferBuilder builder, int value) {
      builder.addOffset(1, value, 0);
   }

   public static void addIntAt2(FlatBufferBuilder builder, int value) {
      builder.addOffset(2, value, 0);
   }

   public static void addShortAt3(FlatBufferBuilder builder, int value) {
      builder.addInt(3, value, 0);
   }

   public static void addIntAt4(FlatBufferBuilder builder, int value) {
      builder.addOffset(4, value, 0);
   }

   public static void addIntAt0(FlatBufferBuilder builder, int value) {
      builder.addInt(0, value, 0);
   }

   public static int endStruct(FlatBufferBuilder builder) {
      return builder.endTable();
   }
}
