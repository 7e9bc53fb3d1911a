/*
 * Writes a five-slot FlatBuffers table: slots 2 and 4 refer to objects already in the builder, and
 * slots 0, 1 and 3 hold bytes. writeStruct adds both 4-byte offsets before the three bytes, so no
 * padding is needed between the offsets. A zero byte or zero offset is omitted and reads back as
 * 0.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SixFieldWriter extends Table {
   public static int writeStruct(FlatBufferBuilder builder, byte field0, byte field1, int field2, byte field3, int field4) {
      builder.startTable(5);
      addIntAt4(builder, field4);
      addIntAt2(builder, field2);
      addByteAt3(builder, field3);
      addByteAt1(builder, field1);
      addByteAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addByteAt3(FlatBufferBuilder builder, byte value) {
      builder.addByte(3, value, 0);
   }

   public static void addByteAt1(FlatBufferBuilder builder, byte value) {
      builder.addByte(1, value, 0);
   }

   public static void addIntAt4(FlatBufferBuilder builder, int value) {
      builder.addOffset(4, value, 0);
   }

   public static void addByteAt0(FlatBufferBuilder builder, byte value) {
      builder.addByte(0, value, 0);
   }

   public static void addIntAt2(FlatBufferBuilder builder, int value) {
      builder.addOffset(2, value, 0);
   }

   public static int endStruct(FlatBufferBuilder builder) {
      return builder.endTable();
   }
}
