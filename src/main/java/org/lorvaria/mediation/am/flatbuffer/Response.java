/*
 * Reads the root table of a FlatBuffers buffer and its one sub-table in place, without copying.
 */
package org.lorvaria.mediation.am.flatbuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.google.flatbuffers.Table;

/**
 * FlatBuffers root table of a strategy server answer: one table field, data, in slot 0, holding the
 * {@link InletResponse}.
 */
public final class Response extends Table {
  public static Response getRootAsResponse(ByteBuffer _bb) { return getRootAsResponse(_bb, new Response()); }
  /**
   * Sets the buffer to little-endian, as FlatBuffers requires, and that change stays on the
   * caller's buffer. It then adds the root offset stored at position to position to find the
   * table. Passing obj reuses an existing instance.
   */
  public static Response getRootAsResponse(ByteBuffer _bb, Response obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public Response __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public InletResponse data() { return data(new InletResponse()); }
  /**
   * Offset 4 in the vtable is field slot 0. A 0 there means the field is absent, which gives null;
   * otherwise the stored offset is followed to the sub-table.
   */
  public InletResponse data(InletResponse obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

}
