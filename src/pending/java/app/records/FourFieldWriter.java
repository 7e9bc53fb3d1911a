package app.records;

import m.k.c.a;
import m.k.c.b;

public final class FourFieldWriter extends b {
   /**
    * Three slots: ints at 0 and 1 and a byte at 2. The ints are added before the byte.
    */
   public static int writeStruct(a builder, int field0, int field1, byte field2) {
      builder.g(3);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      addByteAt2(builder, field2);
      return endStruct(builder);
   }

   public static void addIntAt1(a builder, int value) {
      // Slot 1 goes through a(...), while slot 0 uses b(...). Both pass an int value with default
      // 0.
      builder.a(1, value, 0);
   }

   public static void addIntAt0(a builder, int value) {
      builder.b(0, value, 0);
   }

   /**
    * Reverse walk over data. An empty array adds no elements.
    */
   public static int createIntVector(a builder, int[] data) {
      builder.c(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.a(data[i]);
      }

      return builder.c();
   }

   public static void addByteAt2(a builder, byte value) {
      builder.a(2, value, 0);
   }

   public static int endStruct(a builder) {
      return builder.b();
   }
}
