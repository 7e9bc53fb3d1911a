/*
 * Writes a three-field FlatBuffers table holding kind, code and enabled into a FlatBufferBuilder.
 * createFlagRecord wraps startTable, the three add calls and endTable, and returns the table's
 * offset for a parent table or for finishing the buffer.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class FlagRecord extends Table {
  /**
   * Field slot 1. The builder leaves the field out when code equals the default 0 unless it forces
   * defaults, and readers then see 0.
   */
  public static void addCode(FlatBufferBuilder builder, int code) { builder.addInt(1, code, 0); }
  public static void addKind(FlatBufferBuilder builder, int kind) { builder.addInt(0, kind, 0); }
  public static void addEnabled(FlatBufferBuilder builder, boolean enabled) { builder.addBoolean(2, enabled, false);}
  public static int endFlagRecord(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createFlagRecord(FlatBufferBuilder builder,
      int kind,
      int code,
      boolean enabled) {
    // Must run before any add call and must not overlap another open table; 3 is the slot count,
    // so slots 0–2 are valid.
    builder.startTable(3);
    FlagRecord.addCode(builder, code);
    FlagRecord.addKind(builder, kind);
    FlagRecord.addEnabled(builder, enabled);
    return FlagRecord.endFlagRecord(builder);
  }
}
