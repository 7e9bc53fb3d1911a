/*
 * FlatBuffers table for a response that holds one optional string field, resultData. To read it,
 * getRootAsInletResponse sets the buffer to little-endian and adds the 32-bit root offset at the
 * buffer's position to that position; resultData() returns null when the field is absent. To build
 * it, create the string offset in the builder, then call createInletResponse (or start,
 * addResultData and end), then finishInletResponseBuffer.
 */
package org.lorvaria.mediation.am.flatbuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class InletResponse extends Table {
  public static InletResponse getRootAsInletResponse(ByteBuffer _bb) { return getRootAsInletResponse(_bb, new InletResponse()); }
  public static InletResponse getRootAsInletResponse(ByteBuffer _bb, InletResponse obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public InletResponse __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String resultData() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer resultDataAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public static int createInletResponse(FlatBufferBuilder builder,
      int resultDataOffset) {
    builder.startTable(1);
    InletResponse.addResultData(builder, resultDataOffset);
    return InletResponse.endInletResponse(builder);
  }

  public static void startInletResponse(FlatBufferBuilder builder) { builder.startTable(1); }
  /**
   * Slot 0 is the field that resultData() reads at vtable offset 4; an offset equal to the default
   * 0 is not written.
   */
  public static void addResultData(FlatBufferBuilder builder, int resultDataOffset) { builder.addOffset(0, resultDataOffset, 0); }
  public static int endInletResponse(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  public static void finishInletResponseBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
