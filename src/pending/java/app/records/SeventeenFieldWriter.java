package app.records;

import m.k.c.a;
import m.k.c.b;

public final class SeventeenFieldWriter extends b {
   /**
    * Seventeen slots, 0 to 16. The longs at 12 and 11 go first, then the int-width values from the
    * highest slot down, and the byte at 14 comes last.
    */
   public static int writeStruct(a builder, int field0, int field1, int field2, int field3, int field4, int field5, int field6, int field7, int field8, int field9, int field10, long field11, long field12, int field13, byte field14, int field15, int field16) {
      // The count 17 must cover the highest slot, 16.
      builder.g(17);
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
      // Slot 2 is a short sitting among the ints, and it goes through a(...) with an int value.
      addShortAt2(builder, field2);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      // The byte is added after every wider field.
      addByteAt14(builder, field14);
      return endStruct(builder);
   }

   public static void addIntAt1(a builder, int value) {
      builder.b(1, value, 0);
   }

   public static void addShortAt2(a builder, int value) {
      builder.a(2, value, 0);
   }

   public static void addIntAt3(a builder, int value) {
      builder.b(3, value, 0);
   }

   public static void addIntAt4(a builder, int value) {
      builder.b(4, value, 0);
   }

   public static void addIntAt5(a builder, int value) {
      builder.b(5, value, 0);
   }

   public static void addIntAt6(a builder, int value) {
      builder.b(6, value, 0);
   }

   public static void addIntAt7(a builder, int value) {
      builder.b(7, value, 0);
   }

   public static void addIntAt8(a builder, int value) {
      builder.b(8, value, 0);
   }

   public static void addIntAt9(a builder, int value) {
      builder.b(9, value, 0);
   }

   public static void addIntAt10(a builder, int value) {
      builder.b(10, value, 0);
   }

   public static void addIntAt13(a builder, int value) {
      builder.b(13, value, 0);
   }

   public static void addIntAt15(a builder, int value) {
      builder.b(15, value, 0);
   }

   public static void addIntAt16(a builder, int value) {
      builder.b(16, value, 0);
   }

   public static void addLongAt12(a builder, long value) {
      builder.a(12, value, 0L);
   }

   public static void addIntAt0(a builder, int value) {
      builder.b(0, value, 0);
   }

   public static void addLongAt11(a builder, long value) {
      builder.a(11, value, 0L);
   }

   public static void addByteAt14(a builder, byte value) {
      builder.a(14, value, 0);
   }

   /**
    * Reverse walk over data. An empty array adds no elements.
    */
   public static int createOffsetVector(a builder, int[] data) {
      builder.c(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.b(data[i]);
      }

      return builder.c();
   }

   public static int endStruct(a builder) {
      return builder.b();
   }
}
