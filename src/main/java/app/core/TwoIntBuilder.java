/*
 * Builds a FlatBuffers table of two offset fields, first in slot 0 and second in slot 1, and
 * returns the table's offset.
 */
package app.core;

public final class TwoIntBuilder extends com.google.flatbuffers.Table {
   public static int buildEntry(com.google.flatbuffers.FlatBufferBuilder builder, int first, int second) {
      builder.startTable(2);
      builder.addOffset(1, second, 0);
      builder.addOffset(0, first, 0);
      return builder.endTable();
   }
}
