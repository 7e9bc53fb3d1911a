/*
 * Writes a three-slot FlatBuffers table: slot 0 refers to an object already in the builder, slot 1
 * holds a plain int and slot 2 a byte. writeStruct adds the 4-byte fields before the byte.
 * createIntVector builds an int vector, adding elements last to first so that data[0] ends up
 * first. Like any vector, it must be finished before writeStruct starts the table.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FourFieldWriter extends Table {
   public static int writeStruct(FlatBufferBuilder builder, int field0, int field1, byte field2) {
      builder.startTable(3);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      addByteAt2(builder, field2);
      return endStruct(builder);
   }

   public static void addIntAt1(FlatBufferBuilder builder, int value) {
      builder.addInt(1, value, 0);
   }

   public static void addIntAt0(FlatBufferBuilder builder, int value) {
      builder.addOffset(0, value, 0);
   }

   public static int createIntVector(FlatBufferBuilder builder, int[] data) {
      builder.startVector(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.addInt(data[i]);
      }

      return builder.endVector();
   }

   public static void addByteAt2(FlatBufferBuilder builder, byte value) {
      builder.addByte(2, value, 0);
   }

   public static int endStruct(FlatBufferBuilder builder) {
      return builder.endTable();
   }
}
