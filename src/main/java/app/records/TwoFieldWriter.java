/*
 * Writes a two-slot FlatBuffers table whose slots each refer to an object already built in the
 * same builder, returns the offset that endTable gives, and leaves a reference of 0 out of the
 * table.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TwoFieldWriter extends Table {
   public static int writeStruct(FlatBufferBuilder builder, int field0, int field1) {
      builder.startTable(2);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addIntAt1(FlatBufferBuilder builder, int value) {
      builder.addOffset(1, value, 0);
   }

   public static void addIntAt0(FlatBufferBuilder builder, int value) {
      builder.addOffset(0, value, 0);
   }

   public static int endStruct(FlatBufferBuilder builder) {
      return builder.endTable();
   }
}
