package app.records;

import m.k.c.a;
import m.k.c.b;

public final class FiveFieldWriter extends b {
   /**
    * Five slots. Slot 3 and slot 0 go through a(...) while the others use b(...), but all of them
    * take int values.
    */
   public static int writeStruct(a builder, int field0, int field1, int field2, int field3, int field4) {
      builder.g(5);
      addIntAt4(builder, field4);
      addShortAt3(builder, field3);
      addIntAt2(builder, field2);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addIntAt1(a builder, int value) {
      builder.b(1, value, 0);
   }

   public static void addIntAt2(a builder, int value) {
      builder.b(2, value, 0);
   }

   public static void addShortAt3(a builder, int value) {
      // Named as a short, yet it accepts an int and passes it through unchanged.
      builder.a(3, value, 0);
   }

   public static void addIntAt4(a builder, int value) {
      builder.b(4, value, 0);
   }

   public static void addIntAt0(a builder, int value) {
      // Slot 0 uses a(...) here, unlike the b(...) calls for slots 1, 2 and 4.
      builder.a(0, value, 0);
   }

   public static int endStruct(a builder) {
      return builder.b();
   }
}
