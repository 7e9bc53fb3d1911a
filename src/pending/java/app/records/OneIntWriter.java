package app.records;

import m.k.c.a;
import m.k.c.b;

public final class OneIntWriter extends b {
   /**
    * Writes a single-slot record, so the count is 1 and only slot 0 is written.
    */
   public static int writeStruct(a builder, int field0) {
      builder.g(1);
      addIntAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addIntAt0(a builder, int value) {
      builder.b(0, value, 0);
   }

   public static int endStruct(a builder) {
      return builder.b();
   }
}
