package app.records;

import m.k.c.a;
import m.k.c.b;

public final class TwoFieldWriter extends b {
   /**
    * Two int slots, added from the higher slot down. The count 2 must equal the highest slot plus
    * one.
    */
   public static int writeStruct(a builder, int field0, int field1) {
      builder.g(2);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addIntAt1(a builder, int value) {
      builder.b(1, value, 0);
   }

   public static void addIntAt0(a builder, int value) {
      builder.b(0, value, 0);
   }

   public static int endStruct(a builder) {
      return builder.b();
   }
}
