package app.records;

import m.k.c.a;
import m.k.c.b;

public final class SixFieldWriter extends b {
   /**
    * Five slots. The ints (4, 2) go first, then the bytes (3, 1, 0), each group in descending
    * order.
    */
   public static int writeStruct(a builder, byte field0, byte field1, int field2, byte field3, int field4) {
      // The count 5 covers slots 0 through 4.
      builder.g(5);
      addIntAt4(builder, field4);
      addIntAt2(builder, field2);
      addByteAt3(builder, field3);
      addByteAt1(builder, field1);
      addByteAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addByteAt3(a builder, byte value) {
      builder.a(3, value, 0);
   }

   public static void addByteAt1(a builder, byte value) {
      builder.a(1, value, 0);
   }

   public static void addIntAt4(a builder, int value) {
      builder.b(4, value, 0);
   }

   public static void addByteAt0(a builder, byte value) {
      builder.a(0, value, 0);
   }

   public static void addIntAt2(a builder, int value) {
      builder.b(2, value, 0);
   }

   public static int endStruct(a builder) {
      return builder.b();
   }
}
