/*
 * Reads a root FlatBuffers table with two optional string fields: slot 0 through getId and slot 1
 * through getName.
 */
package app.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class NameRecord extends Table {
  public static NameRecord getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new NameRecord()); }
  /**
   * Switches the caller's buffer to little-endian, then reads the 4-byte root offset stored at the
   * buffer's position and adds that position. For example, position 0 holding 12 puts the table at
   * 12.
   */
  public static NameRecord getRootAs(ByteBuffer _bb, NameRecord obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public NameRecord init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  public String getId() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns null when the name field was not written.
   */
  public String getName() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }

}
