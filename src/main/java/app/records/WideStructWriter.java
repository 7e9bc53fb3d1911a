/*
 * Writes a twenty-nine-slot FlatBuffers table through a FlatBufferBuilder and returns its offset.
 * Slots 14 to 17 and slot 23 hold bytes; every other slot holds a reference to an object already
 * in the same builder. The vector helpers build the referenced arrays and must run before
 * writeStruct, because startTable blocks any other building until endTable. writeStruct then adds
 * all the 4-byte references, highest slot first, and the five bytes last.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class WideStructWriter extends Table {
   public static int writeStruct(FlatBufferBuilder builder, int field0, int field1, int field2, int field3, int field4, int field5, int field6, int field7, int field8, int field9, int field10, int field11, int field12, int field13, byte field14, byte field15, byte field16, byte field17, int field18, int field19, int field20, int field21, int field22, byte field23, int field24, int field25, int field26, int field27, int field28) {
      // startTable(29) sizes the vtable for slots 0 to 28, so every add must use a slot below that
      // count. Adding the twenty-four offsets before the bytes keeps each offset 4-byte aligned
      // without padding, and the bytes fill the tail. A zero argument is skipped: field14 = 0, for
      // example, leaves slot 14 out, and readers see 0.
      builder.startTable(29);
      addIntAt28(builder, field28);
      addIntAt27(builder, field27);
      addIntAt26(builder, field26);
      addIntAt25(builder, field25);
      addIntAt24(builder, field24);
      addIntAt22(builder, field22);
      addIntAt21(builder, field21);
      addIntAt20(builder, field20);
      addIntAt19(builder, field19);
      addIntAt18(builder, field18);
      addIntAt13(builder, field13);
      addIntAt12(builder, field12);
      addIntAt11(builder, field11);
      addIntAt10(builder, field10);
      addIntAt9(builder, field9);
      addIntAt8(builder, field8);
      addIntAt7(builder, field7);
      addIntAt6(builder, field6);
      addIntAt5(builder, field5);
      addIntAt4(builder, field4);
      addIntAt3(builder, field3);
      addIntAt2(builder, field2);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      addByteAt23(builder, field23);
      addByteAt17(builder, field17);
      addByteAt16(builder, field16);
      addByteAt15(builder, field15);
      addByteAt14(builder, field14);
      return endStruct(builder);
   }

   public static void addIntAt1(FlatBufferBuilder builder, int value) {
      builder.addOffset(1, value, 0);
   }

   public static void addIntAt2(FlatBufferBuilder builder, int value) {
      builder.addOffset(2, value, 0);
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

   public static void addIntAt11(FlatBufferBuilder builder, int value) {
      builder.addOffset(11, value, 0);
   }

   public static void addIntAt12(FlatBufferBuilder builder, int value) {
      builder.addOffset(12, value, 0);
   }

   public static void addIntAt13(FlatBufferBuilder builder, int value) {
      builder.addOffset(13, value, 0);
   }

   public static void addIntAt18(FlatBufferBuilder builder, int value) {
      builder.addOffset(18, value, 0);
   }

   public static void addIntAt19(FlatBufferBuilder builder, int value) {
      builder.addOffset(19, value, 0);
   }

   public static void addIntAt20(FlatBufferBuilder builder, int value) {
      builder.addOffset(20, value, 0);
   }

   public static void addIntAt21(FlatBufferBuilder builder, int value) {
      builder.addOffset(21, value, 0);
   }

   public static void addIntAt22(FlatBufferBuilder builder, int value) {
      builder.addOffset(22, value, 0);
   }

   public static void addIntAt24(FlatBufferBuilder builder, int value) {
      builder.addOffset(24, value, 0);
   }

   public static void addIntAt25(FlatBufferBuilder builder, int value) {
      builder.addOffset(25, value, 0);
   }

   public static void addIntAt26(FlatBufferBuilder builder, int value) {
      builder.addOffset(26, value, 0);
   }

   public static void addIntAt27(FlatBufferBuilder builder, int value) {
      builder.addOffset(27, value, 0);
   }

   public static void addIntAt28(FlatBufferBuilder builder, int value) {
      builder.addOffset(28, value, 0);
   }

   public static void addByteAt15(FlatBufferBuilder builder, byte value) {
      builder.addByte(15, value, 0);
   }

   public static void addByteAt16(FlatBufferBuilder builder, byte value) {
      builder.addByte(16, value, 0);
   }

   public static void addByteAt17(FlatBufferBuilder builder, byte value) {
      builder.addByte(17, value, 0);
   }

   public static void addByteAt23(FlatBufferBuilder builder, byte value) {
      builder.addByte(23, value, 0);
   }

   public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
      // Builds a vector of 4-byte references. addOffset rewrites each data entry, an absolute
      // builder offset, relative to the entry's own position, so every entry must name an object
      // already built. Iterating from the end leaves data[0] as element 0.
      builder.startVector(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.addOffset(data[i]);
      }

      return builder.endVector();
   }

   public static int createIntVector(FlatBufferBuilder builder, int[] data) {
      // Has the same layout as createOffsetVector but stores the ints unchanged, so entries here
      // are plain values, not references: {7, 8, 9} is added as 9, 8, 7 and reads back as 7, 8, 9.
      builder.startVector(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.addInt(data[i]);
      }

      return builder.endVector();
   }

   public static void addIntAt0(FlatBufferBuilder builder, int value) {
      builder.addOffset(0, value, 0);
   }

   public static int createOffsetVectorAlt(FlatBufferBuilder builder, int[] data) {
      // Produces the same vector, entry for entry, as createOffsetVector, so either can build a
      // reference vector.
      builder.startVector(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.addOffset(data[i]);
      }

      return builder.endVector();
   }

   public static void addByteAt14(FlatBufferBuilder builder, byte value) {
      builder.addByte(14, value, 0);
   }

   public static int endStruct(FlatBufferBuilder builder) {
      // endTable writes the vtable, reusing an identical earlier one when present, and returns the
      // new table's offset.
      return builder.endTable();
   }
}
