/*
 * Builds a two-int FlatBuffers table with first in slot 0 and second in slot 1. createPairRecord
 * opens the table with two slots, adds both fields and returns the offset that endTable produces.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class PairRecord extends Table {
  public static void addSecond(FlatBufferBuilder builder, int second) { builder.addInt(1, second, 0); }
  public static void addFirst(FlatBufferBuilder builder, int first) { builder.addInt(0, first, 0); }
  public static int endPairRecord(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createPairRecord(FlatBufferBuilder builder,
      int first,
      int second) {
    // The table must be opened before the adds. An argument equal to 0 is skipped and reads back
    // as the default 0.
    builder.startTable(2);
    PairRecord.addSecond(builder, second);
    PairRecord.addFirst(builder, first);
    return PairRecord.endPairRecord(builder);
  }
}
