/*
 * Writes a seventeen-slot FlatBuffers table through a FlatBufferBuilder and returns its offset.
 * Slots 11 and 12 hold longs, slot 2 a plain 4-byte int and slot 14 a byte; every other slot holds
 * a reference to an object already written in the same builder. writeStruct adds the longs first,
 * then the 4-byte values, then the byte, keeping alignment padding small, and it leaves out values
 * equal to 0. createOffsetVector builds a vector of such references, and that must happen before
 * writeStruct begins the table.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SeventeenFieldWriter extends Table {
   /**
    * Every offset argument must come from an object finished before this call, because nothing
    * else can be built between startTable and endTable.
    */
   public static int writeStruct(FlatBufferBuilder builder, int field0, int field1, int field2, int field3, int field4, int field5, int field6, int field7, int field8, int field9, int field10, long field11, long field12, int field13, byte field14, int field15, int field16) {
      builder.startTable(17);
      addLongAt12(builder, field12);
      addLongAt11(builder, field11);
      addIntAt16(builder, field16);
      addIntAt15(builder, field15);
      addIntAt13(builder, field13);
      addIntAt10(builder, field10);
      addIntAt9(builder, field9);
      addIntAt8(builder, field8);
      addIntAt7(builder, field7);
      addIntAt6(builder, field6);
      addIntAt5(builder, field5);
      addIntAt4(builder, field4);
      addIntAt3(builder, field3);
      addShortAt2(builder, field2);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      addByteAt14(builder, field14);
      return endStruct(builder);
   }

   public static void addIntAt1(FlatBufferBuilder builder, int value) {
      builder.addOffset(1, value, 0);
   }

   public static void addShortAt2(FlatBufferBuilder builder, int value) {
      builder.addInt(2, value, 0);
   }

   public static void addIntAt3(FlatBufferBuilder builder, int value) {
      builder.addOffset(3, value, 0);
   }

   public static void addIntAt4(FlatBufferBuilder builder, int value) {
      builder.addOffset(4, value, 0);
   }

   public static void addIntAt5(FlatBufferBuilder builder, int value) {
      builder.addOffset(5, value, 0);
   }

   public static void addIntAt6(FlatBufferBuilder builder, int value) {
      builder.addOffset(6, value, 0);
   }

   public static void addIntAt7(FlatBufferBuilder builder, int value) {
      builder.addOffset(7, value, 0);
   }

   public static void addIntAt8(FlatBufferBuilder builder, int value) {
      builder.addOffset(8, value, 0);
   }

   public static void addIntAt9(FlatBufferBuilder builder, int value) {
      builder.addOffset(9, value, 0);
   }

   public static void addIntAt10(FlatBufferBuilder builder, int value) {
      builder.addOffset(10, value, 0);
   }

   public static void addIntAt13(FlatBufferBuilder builder, int value) {
      builder.addOffset(13, value, 0);
   }

   public static void addIntAt15(FlatBufferBuilder builder, int value) {
      builder.addOffset(15, value, 0);
   }

   public static void addIntAt16(FlatBufferBuilder builder, int value) {
      builder.addOffset(16, value, 0);
   }

   public static void addLongAt12(FlatBufferBuilder builder, long value) {
      builder.addLong(12, value, 0L);
   }

   public static void addIntAt0(FlatBufferBuilder builder, int value) {
      builder.addOffset(0, value, 0);
   }

   public static void addLongAt11(FlatBufferBuilder builder, long value) {
      builder.addLong(11, value, 0L);
   }

   public static void addByteAt14(FlatBufferBuilder builder, byte value) {
      builder.addByte(14, value, 0);
   }

   public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
      // Element size and alignment are both 4 because each element is a 4-byte offset. addOffset
      // turns each absolute builder offset into one relative to where it is written, so every data
      // entry must name an object already in the builder. Iterating from the end leaves data[0] as
      // element 0.
      builder.startVector(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.addOffset(data[i]);
      }

      return builder.endVector();
   }

   public static int endStruct(FlatBufferBuilder builder) {
      return builder.endTable();
   }
}
