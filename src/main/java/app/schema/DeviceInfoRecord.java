/*
 * Reads a device-description FlatBuffers table straight out of a ByteBuffer, one field per getter.
 * Each getter asks __offset for its vtable slot; a zero result means the writer left the field
 * out, so string getters return null and numeric getters return 0. Instances have no position of
 * their own until init binds them, which RootRecord.getDevice does with the position of the nested
 * table.
 */
package app.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public final class DeviceInfoRecord extends Table {

  /**
   * Rebinds this object to the table at absolute position _i in _bb through __reset, so a single
   * instance can be reused across many tables; it returns this so a call can be chained.
   */
  public DeviceInfoRecord init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * Vtable offsets step by 2 per field: offset 4 is field 0 (getKey), 6 is field 1 (this one), and
   * 40 is field 18 (getExtra).
   */
  public String getModel() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public String getBrand() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * The value's absolute position is bb_pos plus the field's offset, and its 8 bytes are read in
   * the buffer's current byte order, which is little-endian when the buffer came through
   * RootRecord.getRootAs.
   */
  public long getTimestamp() { int o = __offset(10); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public short getFlags() { int o = __offset(12); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public String getSerial() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public short getVersion() { int o = __offset(16); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public short getCount() { int o = __offset(18); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public String getRegion() { int o = __offset(20); return o != 0 ? __string(o + bb_pos) : null; }
  public String getChannel() { int o = __offset(22); return o != 0 ? __string(o + bb_pos) : null; }
  public String getToken() { int o = __offset(24); return o != 0 ? __string(o + bb_pos) : null; }
  public String getLocale() { int o = __offset(26); return o != 0 ? __string(o + bb_pos) : null; }
  public String getOs() { int o = __offset(28); return o != 0 ? __string(o + bb_pos) : null; }
  public String getOsVersion() { int o = __offset(30); return o != 0 ? __string(o + bb_pos) : null; }
  public String getCarrier() { int o = __offset(32); return o != 0 ? __string(o + bb_pos) : null; }
  public String getAppId() { int o = __offset(34); return o != 0 ? __string(o + bb_pos) : null; }
  public String getUserId() { int o = __offset(36); return o != 0 ? __string(o + bb_pos) : null; }
  public String getSessionId() { int o = __offset(38); return o != 0 ? __string(o + bb_pos) : null; }
  public String getExtra() { int o = __offset(40); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Reads slot offset 4, the first field in the table, even though it is declared last here.
   */
  public String getKey() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }

}
