package app.records;

import m.k.c.a;
import m.k.c.b;

public final class ThreeFieldWriter extends b {
   /**
    * Two int slots. The count 2 must match the highest slot plus one.
    */
   public static int writeStruct(a builder, int field0, int field1) {
      builder.g(2);
      // The higher slot is added first, the same descending order the other writers use.
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addIntAt1(a builder, int value) {
      builder.b(1, value, 0);
   }

   /**
    * Walks from the last element down to index 0. An empty array adds nothing, and a null array
    * throws.
    */
   public static int createOffsetVector(a builder, int[] data) {
      builder.c(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.b(data[i]);
      }

      return builder.c();
   }

   public static void addIntAt0(a builder, int value) {
      builder.b(0, value, 0);
   }

   /**
    * Its body is identical to createOffsetVector.
    */
   public static int createOffsetVectorAlt(a builder, int[] data) {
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
