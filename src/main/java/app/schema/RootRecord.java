/*
 * Reads the root FlatBuffers table and exposes its nested device table, which sits at vtable
 * offset 10, the fourth field. getRootAs positions the root from the buffer's leading offset, and
 * getDevice follows the stored reference to bind a DeviceInfoRecord on the same buffer.
 */
package app.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class RootRecord extends Table {
  public static RootRecord getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new RootRecord()); }
  /**
   * The buffer is forced to little-endian before the 4-byte root offset is read; that offset is
   * relative to the buffer's current position.
   */
  public static RootRecord getRootAs(ByteBuffer _bb, RootRecord obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public RootRecord init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  public DeviceInfoRecord getDevice() { return getDevice(new DeviceInfoRecord()); }
  /**
   * __indirect adds the relative offset stored at the field to the field's own position, giving
   * the child table's absolute start. A caller-supplied obj is rebound rather than allocated, and
   * the method returns null when the field is absent.
   */
  public DeviceInfoRecord getDevice(DeviceInfoRecord obj) { int o = __offset(10); return o != 0 ? obj.init(__indirect(o + bb_pos), bb) : null; }
}
