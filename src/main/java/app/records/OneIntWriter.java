/*
 * Writes a one-slot FlatBuffers table whose slot 0 refers to an object already in the same
 * builder, returns the new table's offset, and leaves the slot out when the argument is 0.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class OneIntWriter extends Table {
   public static int writeStruct(FlatBufferBuilder builder, int field0) {
      builder.startTable(1);
      addIntAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addIntAt0(FlatBufferBuilder builder, int value) {
      builder.addOffset(0, value, 0);
   }

   public static int endStruct(FlatBufferBuilder builder) {
      return builder.endTable();
   }
}
