package app.records;

import m.k.c.a;
import m.k.c.b;

public final class EightFieldWriter extends b {
   /**
    * Seven slots. The ints (5, 4, 2, 1, 0) come first, then the short at slot 3, and the byte at
    * slot 6 comes last.
    */
   public static int writeStruct(a builder, int field0, int field1, int field2, short field3, int field4, int field5, byte field6) {
      builder.g(7);
      addIntAt5(builder, field5);
      addIntAt4(builder, field4);
      addIntAt2(builder, field2);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      addShortAt3(builder, field3);
      addByteAt6(builder, field6);
      return endStruct(builder);
   }

   public static void addIntAt1(a builder, int value) {
      builder.b(1, value, 0);
   }

   public static void addIntAt2(a builder, int value) {
      builder.b(2, value, 0);
   }

   public static void addIntAt4(a builder, int value) {
      // Slots 4 and 5 go through a(...) while slots 0 to 2 use b(...).
      builder.a(4, value, 0);
   }

   public static void addIntAt5(a builder, int value) {
      builder.a(5, value, 0);
   }

   public static void addIntAt0(a builder, int value) {
      builder.b(0, value, 0);
   }

   public static void addShortAt3(a builder, short value) {
      builder.a(3, value, 0);
   }

   public static void addByteAt6(a builder, byte value) {
      builder.a(6, value, 0);
   }

   public static int endStruct(a builder) {
      return builder.b();
   }
}
