/*
 * Builds a FlatBuffers table of three ints, with first in slot 0, second in slot 1 and third in
 * slot 2, plus a helper for building 4-byte vectors. A vector must be made before startTable, and
 * createStatsRecord then adds the fields and closes the table, returning its offset.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class StatsRecord extends Table {
  public static void addThirdInt(FlatBufferBuilder builder, int thirdInt) { builder.addInt(2, thirdInt, 0); }
  public static void addSecondInt(FlatBufferBuilder builder, int secondInt) { builder.addInt(1, secondInt, 0); }
  public static void addFirstInt(FlatBufferBuilder builder, int firstInt) { builder.addInt(0, firstInt, 0); }
  /**
   * Elements are added in reverse so the vector reads in array order. Each goes through addOffset,
   * so each value must be an offset already built in this builder.
   */
  public static int createIntVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for(int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int endStatsRecord(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createStatsRecord(FlatBufferBuilder builder,
      int first_int,
      int second_int,
      int third_int) {
    // Three slots are opened; the arguments are written from third to first, and any that equal 0
    // are left out.
    builder.startTable(3);
    StatsRecord.addThirdInt(builder, third_int);
    StatsRecord.addSecondInt(builder, second_int);
    StatsRecord.addFirstInt(builder, first_int);
    return StatsRecord.endStatsRecord(builder);
  }
}
