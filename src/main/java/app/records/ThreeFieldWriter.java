/*
 * Writes a two-slot FlatBuffers table whose slots both refer to objects already in the builder,
 * and builds vectors of such references through createOffsetVector or createOffsetVectorAlt, whose
 * bodies are the same.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ThreeFieldWriter extends Table {
   public static int writeStruct(FlatBufferBuilder builder, int field0, int field1) {
      builder.startTable(2);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addIntAt1(FlatBufferBuilder builder, int value) {
      builder.addOffset(1, value, 0);
   }

   public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
      // Builds the vector from last to first so that data[0] becomes element 0: for data {a, b}
      // the loop adds b, then a. It must finish before writeStruct calls startTable.
      builder.startVector(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.addOffset(data[i]);
      }

      return builder.endVector();
   }

   public static void addIntAt0(FlatBufferBuilder builder, int value) {
      builder.addOffset(0, value, 0);
   }

   public static int createOffsetVectorAlt(FlatBufferBuilder builder, int[] data) {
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
