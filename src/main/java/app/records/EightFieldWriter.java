/*
 * Writes a seven-slot FlatBuffers table through a FlatBufferBuilder and returns its offset. Slots
 * 0, 1 and 2 hold references to objects already written in the same builder, slots 4 and 5 hold
 * plain ints, slot 3 a short and slot 6 a byte. writeStruct adds the 4-byte values first, then the
 * short, then the byte, which keeps alignment padding between fields small. Any value equal to 0
 * is skipped and reads back as the default.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class EightFieldWriter extends Table {
   public static int writeStruct(FlatBufferBuilder builder, int field0, int field1, int field2, short field3, int field4, int field5, byte field6) {
      builder.startTable(7);
      addIntAt5(builder, field5);
      addIntAt4(builder, field4);
      addIntAt2(builder, field2);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      addShortAt3(builder, field3);
      addByteAt6(builder, field6);
      return endStruct(builder);
   }

   public static void addIntAt1(FlatBufferBuilder builder, int value) {
      builder.addOffset(1, value, 0);
   }

   public static void addIntAt2(FlatBufferBuilder builder, int value) {
      builder.addOffset(2, value, 0);
   }

   public static void addIntAt4(FlatBufferBuilder builder, int value) {
      builder.addInt(4, value, 0);
   }

   public static void addIntAt5(FlatBufferBuilder builder, int value) {
      builder.addInt(5, value, 0);
   }

   public static void addIntAt0(FlatBufferBuilder builder, int value) {
      builder.addOffset(0, value, 0);
   }

   public static void addShortAt3(FlatBufferBuilder builder, short value) {
      builder.addShort(3, value, 0);
   }

   public static void addByteAt6(FlatBufferBuilder builder, byte value) {
      builder.addByte(6, value, 0);
   }

   public static int endStruct(FlatBufferBuilder builder) {
      return builder.endTable();
   }
}
